package unnamed

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.norvonix.vpn.NorvoNixVpnService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnServiceBuilder::class])
class NorvoNixVpnServiceTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    @get:Rule
    val standIn = StandInServer(true)
    private val server get() = standIn.server
    /**
     * Only create() is run, so each start is made by calling onStartCommand by hand. JUnit makes a
     * new test instance per method, so every test gets a fresh service.
     */
    private val service = Robolectric.buildService(NorvoNixVpnService::class.java).create().get()

    @Before
    fun start() {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @Suppress("UNCHECKED_CAST")
    private fun singBoxConfig(repository: AccountRepository): String = runBlocking {
        repository.ensureActivated()
        val config = repository.loadVpnConfig("auto", null, null, emptyList())!!
        withContext(Dispatchers.IO, TaskRunner2(config, null, 2) as suspend CoroutineScope.() -> SingBoxConfig).json
    }

    /**
     * The route name and node id extras are what the notification text and the session reports
     * carry back, so the asserts below can match them.
     */
    private fun connect(config: String?) = service.onStartCommand(
        Intent("com.norvonix.vpn.CONNECT").putExtra("config_content", config)
            .putExtra("selected_route_name", "Frankfurt").putExtra("node_id", "node-de-1"),
        0, 1,
    )

    private fun states() = shadowOf(context).broadcastIntents
        .filter { it.action == "com.norvonix.vpn.STATE_CHANGED" }.map { it.getStringExtra("state") }

    /** Runs the main looper until the condition holds, while the service's coroutines work. */
    private fun until(condition: () -> Boolean) {
        // The deadline is ten seconds of wall time, since idleFor moves only the looper's own
        // clock.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            // Each turn runs main-looper work due within the next 100 ms. The short real sleep
            // gives the service's other threads time between turns.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun notificationText() = shadowOf(context.getSystemService(NotificationManager::class.java))
        .getNotification(1001)?.extras?.getCharSequence("android.text")?.toString()

    @Test
    fun connectThenDisconnect() {
        val config = singBoxConfig(AccountRepository(context))
        connect(config)
        // Both states are already broadcast when onStartCommand returns, unlike the report and
        // traffic client awaited below.
        assertEquals(listOf("connecting", "connected"), states())
        assertEquals("Connected through Frankfurt", notificationText())
        assertEquals(config, service.commandServer.config)
        assertTrue(service.tunInterface != null && service.running)
        until { server.reports.any { it["status"] == "connected" && it["node_id"] == "node-de-1" } }
        until { service.trafficClient != null }

        service.onStartCommand(Intent("com.norvonix.vpn.DISCONNECT"), 0, 2)
        until { states().last() == "disconnected" }
        // The whole sequence is checked, so a repeated or missing state fails here.
        assertEquals(listOf("connecting", "connected", "disconnecting", "disconnected"), states())
        assertTrue(server.reports.any { it["status"] == "disconnected" })
        assertNull(notificationText())
        assertNull(service.tunInterface)
        assertNull(service.commandServer)
    }

    @Test
    fun missingOrInvalidConfigFails() {
        connect(null)
        val failed = shadowOf(context).broadcastIntents.last()
        assertEquals("failed", failed.getStringExtra("state"))
        assertEquals("Missing sing-box config", failed.getStringExtra("error"))

        connect("""{"inbounds": [{"type": "tun"}], "outbounds": [{"type": "vless", "tag": "remote-node"}]}""")
        // Both attempts together give four states, so waiting for the fourth makes the failure
        // read below belong to this second attempt.
        until { states().last() == "failed" && states().size == 4 }
        assertEquals("outbound[0]: missing server address", shadowOf(context).broadcastIntents.last().getStringExtra("error"))
        assertTrue(server.reports.any { it["status"] == "failed" && it["error_code"] == "outbound[0]: missing server address" })
        assertNull(service.commandServer)
    }

    @Test
    fun serverOrderedDisconnectStopsTheTunnel() {
        val repository = AccountRepository(context)
        runBlocking { repository.authenticate("/v1/auth/register", "henry001", "secret-1") }
        val config = singBoxConfig(repository)
        // The account signs this device out elsewhere; the next report is told to disconnect.
        runBlocking {
            VpnApiClient().sendRequest("/v1/auth/signout", mapOf("device_id" to repository.currentDeviceId()), repository.authSession!!.accessToken)
        }
        connect(config)
        until { states().last() == "disconnected" }
        assertTrue(server.reports.any { it["status"] == "connected" })
        assertEquals(false, service.running)
    }
}
