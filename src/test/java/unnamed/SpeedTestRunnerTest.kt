/*
 * Tests the TCP latency probe and SpeedTestRunner against real loopback sockets. HostNetwork makes
 * the shadowed Network resolve names through the JVM's resolver, so probeTcpLatency sees real
 * lookups and their failures. The probe test checks measured times, the failure reasons handed to
 * the callback, and which inputs are refused without a report. The runner test gives the device a
 * Wi-Fi network with internet and no VPN, builds routes from hand-made nodes on local ports, and
 * checks which routes get measured and what each records.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SpeedTestRunnerTest.HostNetwork::class])
class SpeedTestRunnerTest {
    /** Name lookups through this host's resolver, as the device's network does them. */
    @Implements(Network::class)
    class HostNetwork : ShadowNetwork() {
        @Implementation
        fun getAllByName(host: String): Array<InetAddress> = InetAddress.getAllByName(host)
    }

    private val context = RuntimeEnvironment.getApplication()
    private val connectivity = context.getSystemService(ConnectivityManager::class.java)
    private val network = ShadowNetwork.newInstance(100)
    private val loopback = InetAddress.getByName("127.0.0.1")
    private val reasons = mutableListOf<String>()

    /**
     * The deadline is an absolute System.nanoTime value two seconds ahead. Every failure reason
     * the probe reports is appended to reasons, so the test can check both their order and their
     * count.
     */
    private fun probe(host: String, port: Int): Int? =
        TaggedHolder.probeTcpLatency(network, host, port, System.nanoTime() + 2_000_000_000L) { reasons += it }

    private fun node(id: String, tier: String, port: Int) =
        AppNode(id, id, "vless", "127.0.0.1", port, tier, null, null, null, "DE", "Germany", "Frankfurt", "de-fra", "Frankfurt", null, null, null, null)

    @Test
    fun probeMeasuresAListenerAndNamesItsFailures() {
        // Port 0 lets the OS pick a free port, bound to loopback only.
        val listener = ServerSocket(0, 50, loopback)
        val latency = probe("127.0.0.1", listener.localPort)
        // A loopback connect should finish within 0 to 500 ms and report no failure.
        assertTrue(latency != null && latency in 0..500)
        assertEquals(emptyList<String>(), reasons)

        listener.close()
        // The listener is closed, so the same port now refuses. The .invalid domain is reserved
        // and never resolves, so the lookup fails before any connect.
        assertNull(probe("127.0.0.1", listener.localPort))
        assertNull(probe("no-such-host.invalid", 443))
        assertEquals(listOf("tcp_refused", "dns_unknown_host"), reasons)

        // A blank host or a port outside 1..65535 is not probed, and nothing is reported.
        assertNull(probe(" ", 443))
        assertNull(probe("127.0.0.1", 0))
        assertNull(probe("127.0.0.1", 65536))
        // The three rejected calls add nothing, so the count stays at the two earlier failures.
        assertEquals(2, reasons.size)
    }

    @Test
    fun speedTestMeasuresTheAllowedRoutesOnThePhysicalNetwork() {
        // The device has a network that reaches the internet without a VPN.
        shadowOf(connectivity).addNetwork(network, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true))
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
        val open = ServerSocket(0, 50, loopback)
        // A port taken and released at once, so connecting to it is refused.
        val closedPort = ServerSocket(0, 50, loopback).run { close(); localPort }
        val repository = RouteRepository(context)
        repository.refreshRoutes(
            listOf(node("free-open", "free", open.localPort), node("free-closed", "free", closedPort), node("pro-open", "pro", open.localPort)),
            emptyList(),
        )
        // Only the free routes are allowed, so pro-open is left out even though its port listens.
        val allowed = repository.availableRoutes(false).map { it.id }.toSet()

        val test = repository.startSpeedTest(SpeedTestRunner(repository, repository.routes.toList(), allowed), false)!!
        // The test finishes its work through the main looper, which must be turned by hand while
        // the test thread waits.
        while (!test.isCompleted) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        // free-open is the only route that answers, so it is the fastest.
        assertEquals("free-open", runBlocking { test.await() }!!.nodeId)
        val byNode = repository.routes.associateBy { it.nodeId }
        // The closed route was tried: it is marked tested but keeps no latency.
        assertTrue(byNode["free-closed"]!!.didTestLatency)
        assertNull(byNode["free-closed"]!!.latencyMs)
        assertFalse(byNode["pro-open"]!!.didTestLatency)

        // run counts the routes reached; the pro route is not among the allowed ones.
        assertEquals(1, runBlocking { SpeedTestRunner(repository, repository.routes.toList(), allowed).run(this) })
        open.close()
    }
}
