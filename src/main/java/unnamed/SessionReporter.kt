package unnamed

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The heartbeat of one VPN session: reports it to the server when it starts and then every
 * [HEARTBEAT_INTERVAL_MS], with the account's token when signed in, until it is stopped or a
 * reply says to disconnect; then [callback] gets the reason.
 */
class SessionReporter(
    val context: Context,
    @JvmField val scope: AppScope,
    val sessionId: String,
    val deviceId: String,
    val nodeId: String?,
    val callback: StateCallback,
) {
    @JvmField var stopped = false
    @JvmField var active = true
    @JvmField var session: Job? = null
    @JvmField @Volatile var bytesIn = 0L
    @JvmField @Volatile var bytesOut = 0L
    private val account by lazy { AccountRepository(context) }

    fun start() {
        if (stopped || session != null) return
        session = Job(scope.launch {
            while (active) {
                val result = report("connected", null)
                if (result != null && result.shouldDisconnect) {
                    callback.invoke(result.disconnectReason)
                    break
                }
                delay(HEARTBEAT_INTERVAL_MS)
            }
        })
    }

    suspend fun report(status: String, error: String?): VpnReportResult? = try {
        VpnAuthRepository(0).reportSession(sessionId, deviceId, nodeId, status, bytesIn, bytesOut, error, account.accessToken())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w("NorvoNixVPN", "session report failed status=$status error=${e::class.simpleName}")
        null
    }

    companion object {
        const val HEARTBEAT_INTERVAL_MS = 30_000L
    }
}
