package unnamed

import android.net.Network
import android.net.NetworkCapabilities
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.ExecutionException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/** Receives the reason a latency probe failed. */
fun interface FailureReporter {
    fun report(reason: String)
}

object NetProbe {
    /**
     * DNS lookups of the probes: 4 at a time and 16 waiting, enough for the 20 probes a speed test
     * runs at once; a lookup beyond that is refused.
     */
    @JvmField
    val dnsExecutor = ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, LinkedBlockingQueue(16))
        .apply { allowCoreThreadTimeOut(true) }

    /** "<stage>_<what>", e.g. tcp_refused or dns_unknown_host; other errors give their class name. */
    @JvmStatic
    fun failureReason(stage: String, error: Throwable): String {
        val cause = if (error is ExecutionException) error.cause ?: error else error
        val what = when (cause) {
            is UnknownHostException -> "unknown_host"
            is ConnectException -> "refused"
            is SocketTimeoutException, is TimeoutException -> "timeout"
            is NoRouteToHostException -> "unreachable"
            else -> cause.javaClass.simpleName
        }
        return "${stage}_$what"
    }
}

/** Orders candidate networks for the speed test: validated ones first, then unmetered ones. */
class NetworkComparator(private val kind: Int, private val monitor: AppContextHolder) : Comparator<Network> {
    override fun compare(first: Network, second: Network): Int = rank(second) - rank(first)

    private fun rank(network: Network): Int {
        val capabilities = monitor.connectivityManager?.getNetworkCapabilities(network) ?: return 0
        return (if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) 2 else 0) +
            (if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)) 1 else 0)
    }
}

/** The transport a route's protocol runs over, for the speed test's failure log: QUIC-based ones use udp. */
fun transportDebugCategory(config: String?): String =
    when (config) {
        null -> "none"
        "Hysteria2", "TUIC" -> "udp"
        else -> "tcp"
    }
