package unnamed

import android.content.Context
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

@RunWith(RobolectricTestRunner::class)
class RouteRepositoryTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    @get:Rule
    val standIn = StandInServer(true)
    private val server get() = standIn.server


    /** A repository with the routes of the stand-in's nodes and locations. */
    private fun loadedRepository(): RouteRepository {
        val list = runBlocking { VpnApiClient().listNodes("all") }
        return RouteRepository(context).apply { refreshRoutes(list.nodes, list.locations) }
    }

    /** Measures each route as its node's listed latency, and remembers which it measured. */
    private class FakeProbe : SpeedTestScope {
        val measured = mutableListOf<String?>()
        override suspend fun measureLatency(route: Route): Int? {
            // No network is used: each measurement returns the latency the API listed for the
            // route's node, and records the node id so the test can see which routes were
            // measured.
            measured += route.nodeId
            return route.serverLatencyMs
        }
    }

    @Test
    fun routesAreBuiltFromNodesAndLocationsAndRestored() {
        val repository = loadedRepository()
        // Free routes first, then by country; a visible location without a node gets a placeholder.
        assertEquals(
            listOf("node-de-1", "node-us-1", null, "node-jp-1", null),
            repository.routes.map { it.nodeId },
        )
        val frankfurt = repository.routes[0]
        assertEquals("Frankfurt", frankfurt.displayName)
        assertEquals("🇩🇪", frankfurt.flag)
        assertEquals("VLESS", frankfurt.protocol)
        assertEquals("free:de-fra", frankfurt.groupKey)
        // Each group key is the tier and location key joined by a colon. The two null node ids are
        // the pro placeholders for de-fra and us-nyc, locations with no pro node.
        assertEquals(listOf("free:de-fra", "free:us-nyc", "pro:de-fra", "pro:jp-tyo", "pro:us-nyc"), repository.routes.map { it.groupKey })
        // Placeholders have no node and are never available. Without pro only the two free routes
        // remain; with pro, Tokyo makes three.
        assertEquals(listOf("node-de-1", "node-us-1"), repository.availableRoutes(false).map { it.nodeId })
        assertEquals(3, repository.availableRoutes(true).size)

        // The second repository gets no refreshRoutes call, so equal lists show the routes were
        // stored and reloaded.
        assertEquals(repository.routes.toList(), RouteRepository(context).routes.toList())
    }

    @Test
    fun selectionIsKeptInBothModes() {
        val repository = loadedRepository()
        assertEquals(SelectionMode.Auto, repository.getSelectionMode())
        assertEquals("Not tested", repository.statusText())
        // In Auto mode the selected route is the first free one, before any speed test has run.
        assertEquals("node-de-1", repository.selectedRoute().nodeId)

        val newYork = repository.routes.first { it.nodeId == "node-us-1" }
        repository.setSelectionMode(SelectionMode.Manual)
        repository.setSelectedRouteId(newYork.id)
        repository.setSelectedRouteGroupKey(newYork.groupKey)
        // The mode, route id and group key are set separately, and only saveSelection writes them
        // for the new repository to read.
        repository.saveSelection()
        val restored = RouteRepository(context)
        assertEquals(SelectionMode.Manual, restored.getSelectionMode())
        assertEquals(newYork, restored.selectedRoute())
        assertEquals("🇺🇸 New York", restored.statusText())

        // Pro off while a pro route is chosen falls back to Auto on the first free route.
        val tokyo = restored.routes.first { it.nodeId == "node-jp-1" }
        restored.setIncludeProRoutes(true)
        restored.setSelectedRouteGroupKey(tokyo.groupKey)
        assertEquals(tokyo, restored.selectedRoute())
        // saveSelection is not called again, yet the fallback to Auto with no group key is already
        // stored, as the next repository shows.
        restored.setIncludeProRoutes(false)
        val auto = RouteRepository(context)
        assertEquals(SelectionMode.Auto, auto.getSelectionMode())
        assertNull(auto.getSelectedRouteGroupKey())
        assertEquals("node-de-1", auto.selectedRoute().nodeId)
    }

    @Test
    fun speedTestMeasuresAllowedRoutesAndHonoursTheCooldown() = runBlocking {
        val repository = loadedRepository()
        // Marking node-de-1 as in use keeps the probe from measuring it.
        repository.activeNodeId.value = "node-de-1"
        val probe = FakeProbe()
        val fastest = repository.awaitFastestRoute(false, probe)
        // Neither pro routes, placeholders nor the node in use are measured.
        assertEquals(listOf<String?>("node-us-1"), probe.measured)
        assertEquals("node-us-1", fastest!!.nodeId)
        assertEquals(92, fastest.latencyMs)
        assertTrue(repository.pendingTestCount.intValue > 0)
        // While the count is above zero a new start gives null instead of a test.
        assertNull(repository.startSpeedTest(probe, true))

        // The cooldown outlives the repository, and the results are restored with it.
        val restored = RouteRepository(context)
        assertTrue(restored.pendingTestCount.intValue > 0)
        assertEquals(fastest, restored.awaitFastestRoute(true, probe))
        assertEquals("🇺🇸 New York", restored.statusText())
        // The restored repository answers from stored results, so the probe's record still holds
        // only the first measurement.
        assertEquals(1, probe.measured.size)
    }
}
