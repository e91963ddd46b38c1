/*
 * Follows UiCoroutineTask from a fetched VPN config to the started service, in two runs. Without
 * VPN consent, the task launches the consent intent through the registered launcher and parks the
 * prepared config in pending. With consent held, it starts the service with a CONNECT intent and
 * clears pending. The registry subclass records each launched intent instead of opening anything,
 * so the test can count them.
 */
package unnamed

import android.app.Application
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class VpnConnectTaskTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    @get:Rule
    val standIn = StandInServer(true)

    @Suppress("UNCHECKED_CAST")
    private fun run(task: UiCoroutineTask) = runBlocking { (task as suspend CoroutineScope.() -> Any?).invoke(this) }

    @Test
    fun connectGoesFromTheConfigToTheStartedService() {
        val repository = AccountRepository(context)
        val config = runBlocking {
            repository.ensureActivated()
            repository.loadVpnConfig("auto", null, null, emptyList())!!
        }
        val store = RouteRepository(context)
        val pending = mutableStateOf<Any?>(null)
        val launched = mutableListOf<Intent>()
        val registry = object : ActivityResultRegistry() {
            override fun b(requestCode: Int, contract: Any?, input: Any?) {
                launched.add(input as Intent)
            }
        }
        registry.b["vpn_permission"] = 7
        val launcher = vh0(LauncherHolder().apply { a = RegisteredLauncher(registry, "vpn_permission", null) })

        // Consent is asked first; the config waits for it.
        run(UiCoroutineTask(config, store, SelectionMode.Auto, context, launcher, pending, null))
        assertEquals(1, launched.size)
        assertEquals(listOf("vpn_permission"), registry.d)
        val prepared = pending.value as SingBoxConfig
        assertTrue(prepared.json.contains("\"server\": \"127.0.0.1\""))
        assertEquals("node-de-1", store.activeNodeId.value)
        assertEquals("node-de-1", store.routes.single { it.id == store.selectedRouteId.intValue }.nodeId)
        // No service start happens while consent is outstanding.
        assertNull(shadowOf(context).nextStartedService)

        // With consent held the service starts at once, with the config and its node.
        ShadowVpnService.setPrepareResult(null)
        run(UiCoroutineTask(config, store, SelectionMode.Manual, context, launcher, pending, null))
        val started = shadowOf(context).nextStartedService
        assertEquals("com.norvonix.vpn.CONNECT", started.action)
        assertEquals(prepared.json, started.getStringExtra("config_content"))
        assertEquals("node-de-1", started.getStringExtra("node_id"))
        assertEquals("Frankfurt 1", started.getStringExtra("selected_route_name"))
        assertNull(pending.value)
        // The chosen route's group key is kept in the repository after connecting.
        assertEquals("free:de-fra", store.getSelectedRouteGroupKey())
    }
}
