/*
 * Keeps the list of network routes for the UI as Compose state, restores it and the user's
 * selection from SharedPreferences at start-up, and writes both back after every change that
 * matters. Server data enters through refreshRoutes, which builds routes from nodes, adds
 * placeholder routes for locations that have no node, keeps earlier latency results and re-sorts
 * the list. A speed test runs at most once at a time on a main-thread scope, measures each
 * testable route, then saves state and restarts the countdown to the next allowed test.
 * selectedRoute resolves what is shown: in Auto mode the fastest tested route, in Manual mode the
 * best route of the chosen group or the chosen id. The top-level helpers build flags, ids,
 * protocol labels and the JSON form of a route.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

class RouteRepository(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("unlimited_links_route_cache", Context.MODE_PRIVATE)

    /**
     * If any entry of the stored snapshot fails to parse, the whole snapshot is dropped. An empty
     * or missing snapshot falls back to the single default route, so the list always has at least
     * one element here.
     */
    private val initialRoutes: List<Route> = run {
        val snapshot = prefs.getString("routes_snapshot", null)
        val cached = snapshot?.let { raw ->
            runCatching {
                val array = JSONArray(raw)
                buildList {
                    for (index in 0 until array.length()) {
                        add(routeFromJson(array.getJSONObject(index)))
                    }
                }
            }.getOrNull()
        }.orEmpty()
        cached.ifEmpty { listOf(defaultRoute) }
    }

    val routes = mutableStateListOf<Route>().apply { addAll(initialRoutes) }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val speedTestTimer = SpeedTestTimer(prefs.getLong("speed_test_completed_at", 0L))
    val networkMonitor = AppContextHolder(context.applicationContext)
    /**
     * The stored id may point to a route that no longer exists; init repairs that case.
     */
    val selectedRouteId = mutableIntStateOf(
        prefs.getInt("selected_route_id", initialRoutes.first().id),
    )
    val selectedRouteGroupKey = mutableStateOf<String?>(prefs.getString("selected_route_group_key", null))
    /**
     * An unknown or corrupt stored mode name makes valueOf throw, which maps to Auto.
     */
    val selectionMode = mutableStateOf(
        runCatching { SelectionMode.valueOf(prefs.getString("selection_mode", SelectionMode.Auto.name)!!) }
            .getOrDefault(SelectionMode.Auto),
    )
    val testing = mutableStateOf(false)
    /**
     * A stored "tested" flag counts only if some restored route still carries a latency.
     */
    val didRunSpeedTest = mutableStateOf(
        prefs.getBoolean("did_run_speed_test", false) && initialRoutes.any { it.latencyMs != null },
    )
    val includePro = mutableStateOf(false)
    val pendingTestCount = mutableIntStateOf(0)
    val activeNodeId = mutableStateOf<String?>(prefs.getString("active_route_node_id", null))

    fun getSelectedRouteGroupKey(): String? = selectedRouteGroupKey.value
    val isTesting: Boolean get() = testing.value
    fun getSelectionMode(): SelectionMode = selectionMode.value

    private var pendingJob: Job? = null
    private var speedTestJob: Deferred<Route?>? = null

    /**
     * The countdown starts first so pendingTestCount is correct before any UI reads it.
     */
    init {
        startPendingTests()
        if (routes.none { it.id == selectedRouteId.intValue }) {
            setSelectedRouteId(routes.first().id)
            setSelectionMode(SelectionMode.Auto)
            saveSelection()
        }
    }

    fun setSelectedRouteId(value: Int) {
        selectedRouteId.intValue = value
    }

    fun setSelectedRouteGroupKey(value: String?) {
        selectedRouteGroupKey.value = value
    }

    fun setSelectionMode(value: SelectionMode) {
        selectionMode.value = value
    }

    /**
     * Turning pro off while a pro route is selected switches to Auto with the first free node
     * route. If no such route exists, the old id is kept.
     */
    fun setIncludeProRoutes(value: Boolean) {
        includePro.value = value
        if (!value && selectedRoute().tier == "pro") {
            setSelectionMode(SelectionMode.Auto)
            setSelectedRouteGroupKey(null)
            setSelectedRouteId(availableRoutes(false).firstOrNull()?.id ?: selectedRouteId.intValue)
            saveSelection()
        }
    }

    /**
     * Routes without a nodeId, such as placeholders and the default route, are never offered.
     */
    fun availableRoutes(includePro: Boolean): List<Route> =
        routes.filter { it.nodeId != null }.filter { includePro || it.tier != "pro" }

    fun hasNodeRoutes(includePro: Boolean): Boolean = availableRoutes(includePro).isNotEmpty()

    /**
     * If no test can start, or the test yields null, the best result from earlier tests is
     * returned.
     */
    suspend fun awaitFastestRoute(includePro: Boolean, scope: SpeedTestSession): Route? =
        startSpeedTest(scope, includePro)?.await() ?: fastestTestedRoute(includePro)

    /**
     * A running test is shared: callers get the same Deferred. A new test starts only when the
     * timer is idle and its wait has run out; otherwise null is returned and pendingTestCount
     * shows the seconds left.
     */
    fun startSpeedTest(scope: SpeedTestScope, includePro: Boolean): Deferred<Route?>? {
        speedTestJob?.let { return it }
        pendingTestCount.intValue = speedTestTimer.remainingSeconds()
        if (!speedTestTimer.started && speedTestTimer.remainingSeconds() <= 0) {
            speedTestTimer.started = true
            testing.value = true
            // Started lazily so the job is stored before it can run and clear itself.
            val job = this.scope.async(start = CoroutineStart.LAZY) {
                // Results are saved only after every route was measured. The finally block resets
                // the flags and the stored job even when the test fails or is cancelled, so a
                // later call can start again.
                try {
                    testRoutes(scope, includePro)
                    didRunSpeedTest.value = true
                    speedTestTimer.markCompleted()
                    startPendingTests()
                    saveSelection()
                    saveRoutes()
                    fastestTestedRoute(includePro)
                } finally {
                    speedTestTimer.started = false
                    testing.value = false
                    speedTestJob = null
                }
            }
            speedTestJob = job
            job.start()
            return job
        }
        return null
    }

    /**
     * Two empty inputs are treated as no data, so the current list and selection stay as they are.
     */
    fun refreshRoutes(appNodes: List<AppNode>, locations: List<AppLocation>) {
        if (appNodes.isEmpty() && locations.isEmpty()) return
        val nativeRoutes = appNodes
            .mapIndexed { index, node ->
                val nodeId = node.nodeId
                // A missing or blank country code becomes "UN", which countryFlag turns into the
                // globe.
                val countryCode = node.countryCode?.uppercase(Locale.ROOT)?.takeUnless { it.isBlank() } ?: "UN"
                val label = node.locationName ?: node.city
                val displayLabel = node.locationName
                    ?: node.city
                    ?: node.displayNameFromApi?.takeUnless { it.isBlank() }
                    ?: node.displayRegion?.takeUnless { it.isBlank() }
                    ?: if (!node.countryCode.isNullOrBlank() && !node.city.isNullOrBlank()) {
                        "${node.countryCode.uppercase(Locale.ROOT)} - ${node.city}"
                    } else {
                        node.name
                    }
                val countryName = node.countryName ?: countryCode
                // The id mixes the list position into the fallback seed, so the id depends on
                // nodeId and, rarely, on order.
                Route(
                    id = stableHash(index + 1, nodeId),
                    displayName = displayLabel,
                    city = label.orEmpty(),
                    countryCode = countryCode,
                    countryName = countryName,
                    flag = countryFlag(countryCode),
                    protocol = protocolName(node.protocolName),
                    host = node.host,
                    port = node.port,
                    nodeId = nodeId,
                    tier = node.tier.ifBlank { "pro" },
                    serverLatencyMs = node.latencyMS,
                    locationKey = node.locationKey,
                    locationName = node.locationName,
                    routeGroupKey = node.routeGroupKey,
                )
            }
            .toMutableList()
        // A location gets a placeholder per visible tier only when no node route already has that
        // group key, e.g. "free:x" when node routes cover only "pro:x".
        val seenGroups = nativeRoutes.map { it.groupKey }.toSet()
        locations.forEach { location ->
            listOfNotNull(
                "free".takeIf { location.freeVisible },
                "pro".takeIf { location.proVisible },
            ).forEach { tier ->
                val groupKey = "$tier:${location.locationKey}"
                if (groupKey !in seenGroups) {
                    nativeRoutes += Route(
                        id = stableHash(1, "placeholder:$groupKey"),
                        displayName = location.locationName,
                        city = location.locationName,
                        countryCode = location.countryCode.uppercase(),
                        countryName = location.countryName,
                        flag = countryFlag(location.countryCode),
                        protocol = "Remote",
                        host = "",
                        port = 0,
                        nodeId = null,
                        tier = tier,
                        serverLatencyMs = null,
                        locationKey = location.locationKey,
                        locationName = location.locationName,
                        routeGroupKey = groupKey,
                    )
                }
            }
        }

        // Keyed by nodeId. For routes that share a nodeId the last one wins, and routes without a
        // node all fall under the null key.
        val previousRoutesByNodeId = routes.toList().associateBy { it.nodeId }
        val previousIndexByNodeId = routes.toList().mapIndexedNotNull { index, route ->
            route.nodeId?.let { it to index }
        }.toMap()
        // Latency is carried over only when the node still has the same host and port. A node that
        // moved to a new port starts untested.
        val mergedRoutes = nativeRoutes.map { next ->
            val previous = next.nodeId?.let { previousRoutesByNodeId[it] }
            if (previous != null && previous.host == next.host && previous.port == next.port) {
                next.copy(
                    latencyMs = previous.latencyMs,
                    didTestLatency = previous.didTestLatency,
                )
            } else {
                next
            }
        }.sortedWith(
            compareBy<Route> { previousIndexByNodeId[it.nodeId] ?: Int.MAX_VALUE },
        ).sortedWith(
            compareBy<Route> { it.tier != "free" }
                .thenBy { it.countryName },
        )
        routes.clear()
        routes.addAll(mergedRoutes)
        // A Manual selection made before group keys existed adopts the group of the selected
        // route.
        if (selectionMode.value == SelectionMode.Manual && selectedRouteGroupKey.value == null) {
            selectedRouteGroupKey.value = routes.firstOrNull { it.id == selectedRouteId.intValue }?.groupKey
        }

        val selectedGroupKey = selectedRouteGroupKey.value
        // In Manual mode the id follows the fastest route of the chosen group, so a node replaced
        // inside that group stays selected through its group.
        if (selectionMode.value == SelectionMode.Manual && selectedGroupKey != null && routes.any { it.groupKey == selectedGroupKey }) {
            selectedRouteId.intValue = routes
                .filter { it.groupKey == selectedGroupKey }
                .let(::pickFastest)
                ?.id ?: selectedRouteId.intValue
        } else if (routes.none { it.id == selectedRouteId.intValue }) {
            setSelectedRouteId(routes.first().id)
            setSelectionMode(SelectionMode.Auto)
            setSelectedRouteGroupKey(null)
        }
        saveSelection()
        saveRoutes()
    }

    fun statusText(): String = when {
        testing.value -> "Testing..."
        selectionMode.value == SelectionMode.Auto && !didRunSpeedTest.value -> "Not tested"
        else -> selectedRoute().displayLabel
    }

    /**
     * In Auto mode the order of fallback is: the fastest tested route, then the first offered
     * route, then the first route at all.
     */
    fun selectedRoute(): Route {
        if (selectionMode.value == SelectionMode.Auto) {
            return fastestTestedRoute(includePro.value) ?: availableRoutes(includePro.value).firstOrNull() ?: routes.first()
        }
        val groupKey = selectedRouteGroupKey.value
        if (groupKey != null) {
            pickFastest(routes.filter { it.groupKey == groupKey })?.let { return it }
        }
        return routes.firstOrNull { it.id == selectedRouteId.intValue } ?: routes.first()
    }

    /**
     * Works on a copy, because updateLatency replaces elements of routes while the loop runs. Each
     * route is measured in turn, not in parallel.
     */
    private suspend fun testRoutes(scope: SpeedTestScope, includePro: Boolean) {
        routes.toList()
            .availableForTest(activeNodeId.value, includePro)
            .forEach { route ->
                updateLatency(route, scope.measureLatency(route))
            }
    }

    /**
     * Rows are matched by id. A row that shares the active nodeId with the target gets the same
     * result too.
     */
    private fun updateLatency(target: Route, latencyMs: Int?) {
        routes.indices.forEach { index ->
            val route = routes[index]
            if (route.id == target.id) {
                routes[index] = route.copy(latencyMs = latencyMs, didTestLatency = true)
            } else if (target.nodeId != null && activeNodeId.value == target.nodeId && route.nodeId == target.nodeId) {
                routes[index] = route.copy(latencyMs = latencyMs, didTestLatency = true)
            }
        }
    }

    /**
     * Untested routes are dropped before the minimum, so the result is null until at least one
     * latency exists.
     */
    private fun fastestTestedRoute(includePro: Boolean): Route? =
        availableRoutes(includePro)
            .filter { it.latencyMs != null }
            .minByOrNull { it.latencyMs ?: Int.MAX_VALUE }

    /**
     * Free beats pro before latency is compared, so a free route at 120 ms wins over a pro route
     * at 40 ms. A missing latency sorts after any measured one, and country name breaks ties.
     */
    private fun pickFastest(routes: List<Route>): Route? =
        routes.minWithOrNull(
            compareBy<Route> { it.tier != "free" }
                .thenBy { it.latencyMs ?: Int.MAX_VALUE }
                .thenBy { it.countryName },
        )

    fun saveRoutes() {
        val array = JSONArray()
        routes.forEach { route -> array.put(route.toJson()) }
        // apply() writes asynchronously. The snapshot replaces the previous one in full.
        prefs.edit().putString("routes_snapshot", array.toString()).apply()
    }

    fun saveSelection() {
        prefs.edit()
            .putInt("selected_route_id", selectedRouteId.intValue)
            .putString("selected_route_group_key", selectedRouteGroupKey.value)
            .putString("selection_mode", selectionMode.value.name)
            .putString("active_route_node_id", activeNodeId.value)
            .putBoolean("did_run_speed_test", didRunSpeedTest.value)
            .putLong("speed_test_completed_at", speedTestTimer.completedAt)
            .apply()
    }

    /**
     * Replaces any earlier countdown. Each tick re-reads the timer instead of decrementing, so the
     * count cannot drift from the stored completion time.
     */
    private fun startPendingTests() {
        pendingJob?.cancel()
        pendingTestCount.intValue = speedTestTimer.remainingSeconds()
        if (pendingTestCount.intValue == 0) return
        pendingJob = scope.launch {
            // Counts down until the next speed test is allowed.
            while (pendingTestCount.intValue > 0) {
                delay(1_000)
                pendingTestCount.intValue = speedTestTimer.remainingSeconds()
            }
        }
    }
}

// Builds the flag emoji from the two regional indicator symbols of the country code.
fun countryFlag(countryCode: String): String {
    // Codes other than two characters, and "UN", get the globe instead of a flag.
    val code = countryCode.uppercase()
    if (code.length != 2 || code == "UN") return "🌐"
    val first = Character.toChars(code[0].code + 0x1F1A5)
    val second = Character.toChars(code[1].code + 0x1F1A5)
    return String(first) + String(second)
}

// djb2 hash of the value; the seed replaces a result of Int.MIN_VALUE, whose abs stays negative.
fun stableHash(seed: Int, value: String): Int {
    // The value wraps on Int overflow as usual for djb2. For "a": (5381 shl 5) + 5381 + 97 =
    // 177670.
    var result = 5381
    value.forEach { result = ((result shl 5) + result + it.code) }
    return kotlin.math.abs(if (result == Int.MIN_VALUE) seed else result)
}

/**
 * Matching ignores case. Unknown names are returned with their own spelling, and a blank name
 * becomes "Unknown".
 */
fun protocolName(value: String): String =
    when (value.lowercase(java.util.Locale.ROOT)) {
        "vless" -> "VLESS"
        "vmess" -> "VMess"
        "trojan" -> "Trojan"
        "shadowsocks" -> "Shadowsocks"
        "tuic" -> "TUIC"
        "hysteria2", "hy2" -> "Hysteria2"
        else -> if (value.isBlank()) "Unknown" else value
    }

/**
 * Used only when no snapshot is restored. It has no nodeId, so tests and availableRoutes skip it.
 */
private val defaultRoute = Route(
    id = 1,
    displayName = "Auto",
    city = "",
    countryCode = "UN",
    countryName = "Unknown",
    flag = "🌐",
    protocol = "Remote",
    host = "",
    port = 0,
    nodeId = null,
    tier = "free",
    serverLatencyMs = null,
)

/**
 * Nullable fields are written as JSON null so routeFromJson can tell them from empty values.
 */
private fun Route.toJson(): JSONObject =
    JSONObject()
        .put("id", id)
        .put("display_name", displayName)
        .put("city", city)
        .put("country_code", countryCode)
        .put("country_name", countryName)
        .put("flag", flag)
        .put("protocol", protocol)
        .put("host", host)
        .put("port", port)
        .put("node_id", nodeId ?: JSONObject.NULL)
        .put("tier", tier)
        .put("server_latency_ms", serverLatencyMs ?: JSONObject.NULL)
        .put("latency_ms", latencyMs ?: JSONObject.NULL)
        .put("did_test_latency", didTestLatency)
        .put("location_key", locationKey ?: JSONObject.NULL)
        .put("location_name", locationName ?: JSONObject.NULL)
        .put("route_group_key", routeGroupKey ?: JSONObject.NULL)

/**
 * Missing fields read as org.json defaults: empty strings, 0 for numbers and false for
 * did_test_latency.
 */
private fun routeFromJson(json: JSONObject): Route =
    Route(
        id = json.optInt("id"),
        displayName = json.optString("display_name"),
        city = json.optString("city"),
        countryCode = json.optString("country_code"),
        countryName = json.optString("country_name"),
        flag = json.optString("flag"),
        protocol = json.optString("protocol"),
        host = json.optString("host"),
        port = json.optInt("port"),
        nodeId = json.optNullableString("node_id"),
        tier = json.optString("tier"),
        serverLatencyMs = json.optNullableInt("server_latency_ms"),
        latencyMs = json.optNullableInt("latency_ms"),
        didTestLatency = json.optBoolean("did_test_latency"),
        locationKey = json.optNullableString("location_key"),
        locationName = json.optNullableString("location_name"),
        routeGroupKey = json.optNullableString("route_group_key"),
    )

/**
 * The node currently in use is left out of the test, unless no node is active.
 */
private fun List<Route>.availableForTest(selectedNodeId: String?, includePro: Boolean): List<Route> {
    return filter { it.nodeId != null }
        .filter { includePro || it.tier != "pro" }
        .filter { it.nodeId != selectedNodeId || selectedNodeId == null }
}
