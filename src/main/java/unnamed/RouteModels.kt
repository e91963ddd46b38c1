package unnamed

import android.content.Context
import android.net.ConnectivityManager

/** One selectable route: a node of the node list, or a placeholder for a location without one. */
data class Route(
    @JvmField val id: Int,
    @JvmField val displayName: String,
    @JvmField val city: String,
    @JvmField val countryCode: String,
    @JvmField val countryName: String,
    @JvmField val flag: String,
    @JvmField val protocol: String,
    @JvmField val host: String,
    @JvmField val port: Int,
    @JvmField val nodeId: String?,
    @JvmField val tier: String,
    @JvmField val serverLatencyMs: Int?,
    @JvmField val latencyMs: Int? = null,
    @JvmField val didTestLatency: Boolean = false,
    @JvmField val locationKey: String? = null,
    @JvmField val locationName: String? = null,
    @JvmField val routeGroupKey: String? = null,
) {
    /** The tier and location a manual choice sticks to, as the node list and placeholders name it. */
    val groupKey: String get() = routeGroupKey ?: "$tier:$locationKey"

    val displayLabel: String get() = "$flag $displayName"

    /** The protocol a node route connects with; placeholders have none and are never measured. */
    val config: String? get() = if (nodeId != null) protocol else null
}

enum class SelectionMode { Auto, Manual }

/** Measures one route's latency in milliseconds, or null when it can't be reached. */
interface SpeedTestScope {
    suspend fun measureLatency(route: Route): Int?
}

typealias SpeedTestSession = SpeedTestScope

/** The speed test's cooldown, counted from the end of the last test (wall-clock ms). */
class SpeedTestTimer(var completedAt: Long) {
    var started = false

    fun remainingSeconds(): Int =
        ((completedAt + COOLDOWN_MS - System.currentTimeMillis() + 999) / 1000).coerceAtLeast(0).toInt()

    fun markCompleted() {
        completedAt = System.currentTimeMillis()
    }

    companion object {
        const val COOLDOWN_MS = 60_000L
    }
}

/** The application context's network services, as the speed test reads them. */
class AppContextHolder(context: Context) {
    val connectivityManager: ConnectivityManager? = context.getSystemService(ConnectivityManager::class.java)
}
