/*
 * Measures TCP latency to a filtered set of routes over a network that is not a VPN, and keeps
 * each result by route id. The first measureLatency call runs one round through run, which picks
 * that network, probes up to 20 routes at a time and counts the successes. measure writes each
 * latency into the shared map, which measureLatency then reads. Routes that fail or are filtered
 * out read as null.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log
import com.norvonix.vpn.NorvoNixVpnService
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

class SpeedTestRunner(
    private val host: RouteRepository,
    private val targets: List<Route>,
    private val allowedIds: Set<Int>
) : SpeedTestScope {
    /**
     * Latency per route id, filled by measure; a missing key means no latency was measured.
     */
    private val latencies = ConcurrentHashMap<Int, Int>()
    /**
     * Set before the round starts, so any later call reads the map instead of starting a second
     * round.
     */
    private var measured = false

    /** The first route asked for starts one round over all the targets; the others read its results. */
    override suspend fun measureLatency(route: Route): Int? {
        if (!measured) {
            measured = true
            coroutineScope { run(this) }
        }
        return latencies[route.id]
    }

    /**
     * Returns how many routes got a latency; t0 anchors one shared 10 s deadline for every probe.
     */
    suspend fun run(scope: CoroutineScope): Int {
        val t0 = System.nanoTime()
        val monitor = host.networkMonitor
        val cm = monitor.connectivityManager as ConnectivityManager
        // First candidate network that reaches the internet without going through a VPN
        val physical =
            listOf(cm.activeNetwork, NorvoNixVpnService.defaultNetwork)
                .filterNotNull()
                .plus(cm.allNetworks.sortedWith(NetworkComparator(0, monitor)))
                .firstOrNull { network ->
                    cm.getNetworkCapabilities(network)?.let { capabilities ->
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN) &&
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN).not()
                    } == true
                }
        Log.i("NorvoNixSpeedTest", "physical interface=${physical?.let(cm::getLinkProperties)?.interfaceName ?: "unavailable"}")
        // No more than 20 probes hold a permit at once; the rest wait, and that wait counts
        // against the deadline.
        val semaphore = Semaphore(20)
        val success = AtomicInteger()
        val failures = ConcurrentHashMap<Int, String>()
        // Only allowed routes with a config, a non-blank host and a positive port are probed; for
        // example, a route with port 0 is skipped and reads as null.
        targets.filter { it.id in allowedIds && it.config != null && it.host.isNotBlank() && it.port > 0 }
            .map { route ->
                scope.async {
                    semaphore.withPermit {
                        // runCatching keeps one failed probe from throwing out of awaitAll; its
                        // error class is recorded with its transport category.
                        runCatching { measure(route, physical, t0, success) }
                            .onFailure {
                                val category = transportDebugCategory(route.config)
                                failures[route.id] = "$category:${it.javaClass.simpleName}"
                                Log.w("NorvoNixSpeedTest", "route=${route.id} failed category=$category error=${it.javaClass.simpleName}")
                            }
                    }
                }
            }
            .awaitAll()
        // The total repeats the probe filter, so it counts only routes that were probed.
        Log.i("NorvoNixSpeedTest", "completed success=${success.get()}/${targets.filter { it.id in allowedIds && it.config != null && it.host.isNotBlank() && it.port > 0 }.size} elapsedMs=${(System.nanoTime() - t0) / 1_000_000} failures=$failures")
        return success.get()
    }

    /** Probes the route on the network (none: a failure); a probe still waiting 10 s after t0 gives up. */
    private suspend fun measure(route: Route, network: Network?, t0: Long, success: AtomicInteger) {
        val reporter = FailureReporter { Log.w("NorvoNixSpeedTest", "route=${route.id} failed reason=$it") }
        val latency = if (network == null) {
            reporter.report("no_physical_network")
            null
        } else {
            withContext(Dispatchers.IO) {
                // The deadline is absolute: t0 plus 10 s in nanoseconds.
                TaggedHolder.probeTcpLatency(network, route.host, route.port, t0 + 10_000_000_000L, reporter)
            }
        }
        // A null latency adds no map entry and no success.
        if (latency != null) {
            latencies[route.id] = latency
            success.incrementAndGet()
        }
    }
}
