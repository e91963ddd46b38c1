package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.norvonix.vpn.NorvoNixVpnService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The app's VPN states, as the service broadcasts them. */
enum class ConnectionState { Disconnected, Connecting, Connected, Disconnecting, Failed }

/** The state a broadcast names ("connected"...); anything else is Disconnected. */
fun connectionState(name: String?): ConnectionState =
    ConnectionState.entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: ConnectionState.Disconnected

/** The service's state broadcast (STATE_CHANGED), kept in the screen's state with its error. */
class Receiver(private val state: MutableState<Any?>, private val error: MutableState<Any?>) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        state.value = connectionState(intent.getStringExtra("state"))
        error.value = intent.getStringExtra("error")
    }
}

fun stopVpnService(context: Context) {
    context.startService(Intent(context, NorvoNixVpnService::class.java).setAction("com.norvonix.vpn.DISCONNECT"))
}

/**
 * Starts the VPN service with the config; the node is the one the route cache holds as active,
 * which the connect flow saves just before.
 */
fun startVpnService(context: Context, config: SingBoxConfig?) {
    val nodeId = context.getSharedPreferences("unlimited_links_route_cache", Context.MODE_PRIVATE)
        .getString("active_route_node_id", null)
    context.startService(
        Intent(context, NorvoNixVpnService::class.java).setAction("com.norvonix.vpn.CONNECT")
            .putExtra("config_content", config?.json)
            .putExtra("selected_route_tag", config?.outboundTag)
            .putExtra("selected_route_name", config?.name)
            .putExtra("node_id", nodeId),
    )
}

// AccountRepository's members as the connect task calls them, suspend calls in their
// continuation-passing form.

fun AccountRepository.sendSupportReport(contact: String?, subject: String?, message: String?, report: String, cont: Continuation<Any?>?): Any? =
    cps(cont) { submitSupportTicket(subject ?: "", contact ?: "", message ?: "", report) }

fun AccountRepository.reloadServers(cont: Continuation<Any?>?): Any? = cps(cont) { loadNodes() }

fun AccountRepository.refreshAccount(cont: Continuation<Any?>?): Any? = cps(cont) { refreshActivation() }

/** After connecting: the routes are measured again in the background while pendingState is set. */
class ServerRefreshBlock(
    val store: RouteRepository,
    val repository: AccountRepository,
    val scope: CoroutineScope,
    val pendingState: MutableState<Any?>,
    completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        pendingState.value = true
        try {
            val include = repository.isPro()
            store.startSpeedTest(SpeedTestRunner(store, store.routes.toList(), store.availableRoutes(include).map { it.id }.toSet()), include)?.await()
        } finally {
            pendingState.value = false
        }
    }
}
