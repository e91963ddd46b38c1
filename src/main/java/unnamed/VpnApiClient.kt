/*
 * Wraps a JSON-over-HTTP POST API for auth refresh, device bootstrap, device lists, referrals and
 * VPN nodes, turning each reply into typed result objects. Every call goes through postRequest,
 * which turns the map body into JSON with toJsonObject, adds an optional bearer token and passes
 * the connection to readJsonResponse, which throws on non-2xx statuses. Every public method except
 * postRequest then checks the reply's "ok" flag and throws ApiException with the server's "error"
 * string, or a fixed fallback, when it is false or missing. Most fields are read with opt*
 * lookups, so absent keys fall back to empty strings, zero or false, while getJSONObject/getString
 * on required keys throw JSONException instead.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * Has no fields; each call opens and disconnects its own connection, so calls share no state.
 */
class VpnApiClient {
    /**
     * Sends no Authorization header because the refresh token travels in the body; its fallback
     * error code "refresh_failed" differs from the "request_failed" used elsewhere.
     */
    suspend fun refreshToken(refreshToken: String): AuthSession {
        val response = postRequest("/v1/auth/refresh", mapOf("refresh_token" to refreshToken), null)
        if (!response.optBoolean("ok", false)) {
            throw ApiException(response.optString("error", "refresh_failed"))
        }
        // A successful reply without an "auth" object throws JSONException here, not ApiException.
        val auth = response.getJSONObject("auth")
        return parseAuthTokens(auth)
    }

    /**
     * The caller builds the whole body; parseAccountState does the ok check and requires a
     * "device" object in the reply.
     */
    suspend fun bootstrapDevice(accessToken: String?, body: Map<String, Any?>): SessionState {
        val response = postRequest("/v1/device/bootstrap", body, accessToken)
        return parseAccountState(response)
    }

    /**
     * The caller chooses the endpoint path, but the request always goes out without an
     * Authorization header; the reply is parsed exactly like bootstrapDevice's.
     */
    suspend fun requestAccountState(path: String, body: Map<String, Any?>): SessionState {
        val response = postRequest(path, body, null)
        return parseAccountState(response)
    }

    suspend fun listDevices(deviceId: String, accessToken: String?): List<BoundDevice> {
        val response = postRequest("/v1/devices/list", mapOf("device_id" to deviceId), accessToken)
        if (!response.optBoolean("ok", false)) {
            throw ApiException(response.optString("error", "request_failed"))
        }
        // A missing "devices" array yields an empty list rather than an error.
        val list = response.optJSONArray("devices") ?: JSONArray()
        return buildList(list.length()) {
            for (i in 0 until list.length()) {
                // getJSONObject throws if an array element is not an object.
                val item = list.getJSONObject(i)
                // online is three-valued: null when the key is absent or JSON null, otherwise
                // optBoolean's value, so {"online": null} gives null and {"online": true} gives
                // true.
                add(
                    BoundDevice(
                        deviceId = item.optString("device_id"),
                        current = item.optBoolean("current"),
                        online = item.opt("online")?.takeIf { it != JSONObject.NULL }?.let { item.optBoolean("online") },
                        status = item.optString("status"),
                        boundAt = item.optNullableString("bound_at"),
                        lastSeenAt = item.optNullableString("last_seen_at"),
                        platform = item.optNullableString("platform"),
                        appVersion = item.optNullableString("app_version"),
                        osVersion = item.optNullableString("os_version"),
                        deviceStatus = item.optNullableString("device_status")
                    )
                )
            }
        }
    }

    /**
     * Only the ok/error outcome matters here; the rest of a successful reply is discarded.
     */
    suspend fun sendRequest(path: String, body: Map<String, Any?>, accessToken: String?) {
        val response = postRequest(path, body, accessToken)
        if (!response.optBoolean("ok", false)) {
            throw ApiException(response.optString("error", "request_failed"))
        }
    }

    /**
     * Same check as sendRequest, with a fixed path and a body of device_id and code.
     */
    suspend fun bindReferral(deviceId: String, code: String, accessToken: String?) {
        val body = mapOf("device_id" to deviceId, "code" to code)
        val response = postRequest("/v1/referral/bind", body, accessToken)
        if (!response.optBoolean("ok", false)) {
            throw ApiException(response.optString("error", "request_failed"))
        }
    }

    suspend fun fetchReferralInfo(deviceId: String, accessToken: String?): ReferralDetailsResult {
        val response = postRequest("/v1/referral/me", mapOf("device_id" to deviceId), accessToken)
        if (!response.optBoolean("ok", false)) {
            throw ApiException(response.optString("error", "request_failed"))
        }
        // An absent bound_referral leaves boundReferral null, and an absent inviter_summary is
        // replaced by an empty object so its counts become 0, 10 and 0.
        val boundObj = response.optJSONObject("bound_referral")
        val summaryObj = response.optJSONObject("inviter_summary") ?: JSONObject()
        // Two reward totals are read: rewardDaysTotal from inviter_summary and
        // rewardDaysTotalOverall from the top level of the reply.
        return ReferralDetailsResult(
            referralCode = response.optString("referral_code"),
            boundReferral = boundObj?.let {
                BoundReferral(
                    type = it.optString("type"),
                    code = it.optString("code"),
                    displayName = it.optNullableString("display_name"),
                    status = it.optString("status"),
                    firstPaymentBonusEligible = it.optBoolean("first_payment_bonus_eligible"),
                    firstPaymentBonusDays = it.optNullableInt("first_payment_bonus_days"),
                )
            },
            invitedCount = summaryObj.optInt("invited_count"),
            maxInvitees = summaryObj.optInt("max_invitees", 10),
            rewardDaysTotal = summaryObj.optInt("reward_days_total"),
            rewardDaysTotalOverall = response.optInt("reward_days_total")
        )
    }

    suspend fun fetchReferralHistory(deviceId: String, cursor: String?, accessToken: String?): ActivityPage {
        // Page size is fixed at 20; a null cursor is still sent, as JSON null, because
        // toJsonObject keeps null entries.
        val body = mapOf("device_id" to deviceId, "cursor" to cursor, "limit" to 20)
        val response = postRequest("/v1/referral/history", body, accessToken)
        if (!response.optBoolean("ok", false)) {
            throw ApiException(response.optString("error", "request_failed"))
        }
        val itemsJson = response.optJSONArray("items") ?: JSONArray()
        val items = buildList(itemsJson.length()) {
            for (i in 0 until itemsJson.length()) {
                val item = itemsJson.getJSONObject(i)
                add(
                    ReferralItem(
                        rewardId = item.optString("reward_id"),
                        rewardType = item.optString("reward_type"),
                        rewardDays = item.optInt("reward_days"),
                        status = item.optString("status"),
                        grantedAt = item.optString("granted_at"),
                        reversedAt = item.optNullableString("reversed_at")
                    )
                )
            }
        }
        // nextCursor comes from the reply's next_cursor and pairs with the cursor field of the
        // request body.
        return ActivityPage(items = items, nextCursor = response.optNullableString("next_cursor"))
    }

    suspend fun fetchVpnConfig(accessToken: String?, body: Map<String, Any?>): VpnConfig {
        val response = postRequest("/v1/vpn/config", body, accessToken)
        if (!response.optBoolean("ok", false)) {
            throw ApiException(response.optString("error", "request_failed"))
        }
        // limits is optional, so freeRemainingMb is null when it is absent, but a missing "node"
        // object throws JSONException.
        val limits = response.optJSONObject("limits")
        val nodeObj = response.getJSONObject("node")
        return VpnConfig(
            plan = response.optString("plan"),
            node = VpnNode(
                id = nodeObj.optString("id"),
                name = nodeObj.optString("name"),
                protocol = nodeObj.optString("protocol"),
                host = nodeObj.optString("host"),
                port = nodeObj.optInt("port"),
                tier = nodeObj.optNullableString("tier"),
                config = nodeObj.optJSONObject("config") ?: JSONObject(),
                health = nodeObj.optJSONObject("health")?.let { health ->
                    NodeHealth(
                        status = health.optNullableString("status"),
                        latencyMs = health.optNullableInt("latency_ms"),
                        exitIp = health.optNullableString("exit_ip"),
                        countryCode = health.optNullableString("country_code"),
                        city = health.optNullableString("city"),
                        displayRegion = health.optNullableString("display_region"),
                        locationKey = health.optNullableString("location_key"),
                        locationName = health.optNullableString("location_name"),
                        checkedAt = health.optNullableString("checked_at")
                    )
                }
            ),
            freeRemainingMb = limits?.optNullableInt("free_remaining_mb")
        )
    }

    /**
     * Sent without an access token; the tier string is the only request field.
     */
    suspend fun listNodes(tier: String): NodesAndLocations {
        val body = mapOf("tier" to tier)
        val response = withContext(Dispatchers.IO) {
            postRequest("/v1/vpn/nodes", body, null)
        }
        if (!response.optBoolean("ok", false)) {
            throw ApiException(response.optString("error", "request_failed"))
        }
        // Missing "nodes" or "locations" arrays each default to empty, so either list can be empty
        // on its own.
        val nodesJson = response.optJSONArray("nodes") ?: JSONArray()
        val locationsJson = response.optJSONArray("locations") ?: JSONArray()
        val nodes = buildList(nodesJson.length()) {
            for (i in 0 until nodesJson.length()) {
                val item = nodesJson.getJSONObject(i)
                // AppNode is built positionally, so the argument order must match its constructor;
                // tier defaults to "pro", and remaining_gb is null when absent or JSON null,
                // otherwise a Double.
                add(
                    AppNode(
                        item.optString("id"),
                        item.optString("name"),
                        item.optString("protocol"),
                        item.optString("host"),
                        item.optInt("port"),
                        item.optString("tier", "pro"),
                        item.opt("remaining_gb")?.takeIf { it != JSONObject.NULL }?.let { item.optDouble("remaining_gb") },
                        item.optNullableString("health_status"),
                        item.optNullableInt("latency_ms"),
                        item.optNullableString("country_code"),
                        item.optNullableString("country_name"),
                        item.optNullableString("city"),
                        item.optNullableString("location_key"),
                        item.optNullableString("location_name"),
                        item.optNullableString("route_group_key"),
                        item.optNullableString("display_region"),
                        item.optNullableString("display_name"),
                        item.optNullableString("checked_at")
                    )
                )
            }
        }
        val locations = buildList(locationsJson.length()) {
            for (i in 0 until locationsJson.length()) {
                val item = locationsJson.getJSONObject(i)
                add(
                    AppLocation(
                        item.optString("location_key"),
                        item.optString("country_code"),
                        item.optString("country_name"),
                        item.optString("location_name"),
                        item.optBoolean("free_visible"),
                        item.optBoolean("pro_visible")
                    )
                )
            }
        }
        return NodesAndLocations(nodes, locations)
    }

    // Posts the body as JSON on the IO dispatcher and parses the reply.
    suspend fun postRequest(path: String, body: Map<String, Any?>, accessToken: String?): JSONObject =
        withContext(Dispatchers.IO) {
            // The base URL comes from a system property with a built-in fallback, and the path is
            // appended by plain concatenation, so every path must begin with "/".
            val conn = URL((System.getProperty("norvonix.api") ?: "https://api.example") + path).openConnection() as HttpURLConnection
            try {
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json")
                if (accessToken != null) {
                    conn.setRequestProperty("Authorization", "Bearer $accessToken")
                }
                // Kotlin's toByteArray encodes as UTF-8, and the body must be written before
                // readJsonResponse reads the response code.
                conn.outputStream.use { it.write(toJsonObject(body).toString().toByteArray()) }
                readJsonResponse(conn)
            } finally {
                // Runs on success and on any exception from writing or reading.
                conn.disconnect()
            }
        }

    /**
     * JSONObject.put with a Kotlin null would drop the key, so null becomes JSONObject.NULL and
     * the key is sent; lists are wrapped in JSONArray and other values are put as they are.
     */
    private fun toJsonObject(body: Map<String, Any?>): JSONObject {
        val obj = JSONObject()
        body.forEach { (key, value) ->
            when (value) {
                null -> obj.put(key, JSONObject.NULL)
                is List<*> -> obj.put(key, JSONArray(value))
                else -> obj.put(key, value)
            }
        }
        return obj
    }

    /**
     * The returned SessionState always has ok = true because a false flag throws first; error is
     * still copied if the server sent one.
     */
    private fun parseAccountState(response: JSONObject): SessionState {
        if (!response.optBoolean("ok", false)) {
            throw ApiException(response.optString("error", "request_failed"))
        }
        // auth is optional here, unlike refreshToken, so a reply without tokens leaves the
        // session's auth null.
        val auth = response.optJSONObject("auth")?.let { authObj ->
            parseAuthTokens(authObj)
        }
        // The "device" object is required; its integer quota fields default to 0 when absent.
        val deviceObj = response.getJSONObject("device")
        return SessionState(
            ok = true,
            error = response.optNullableString("error"),
            auth = auth,
            device = DeviceQuota(
                deviceId = deviceObj.optString("device_id"),
                status = deviceObj.optString("status"),
                freeLimitMb = deviceObj.optInt("free_limit_mb"),
                freeUsedMb = deviceObj.optInt("free_used_mb"),
                freeRemainingMb = deviceObj.optInt("free_remaining_mb"),
                suspicious = deviceObj.optBoolean("suspicious"),
                riskReason = deviceObj.optNullableString("risk_reason")
            ),
            account = response.optJSONObject("account")?.let { acc ->
                AccountInfo(
                    userId = acc.optString("user_id"),
                    username = acc.optNullableString("username"),
                    email = acc.optNullableString("email"),
                    status = acc.optString("status")
                )
            },
            plan = response.optJSONObject("plan")?.let { planObj ->
                PlanInfo(
                    code = planObj.optString("code"),
                    name = planObj.optString("name"),
                    tier = planObj.optString("tier"),
                    trafficLimitMb = planObj.optNullableInt("traffic_limit_mb"),
                    deviceLimit = planObj.optInt("device_limit"),
                    concurrentLimit = planObj.optInt("concurrent_limit")
                )
            },
            subscription = response.optJSONObject("subscription")?.let { subObj ->
                SubscriptionInfo(
                    id = subObj.optString("id"),
                    status = subObj.optString("status"),
                    startsAt = subObj.optNullableString("starts_at"),
                    endsAt = subObj.optNullableString("ends_at"),
                    trafficUsedMb = subObj.optInt("traffic_used_mb"),
                    trafficQuotaMb = subObj.optNullableInt("traffic_quota_mb")
                )
            }
        )
    }

    // expires_in is in seconds and never taken as less than a minute.
    private fun parseAuthTokens(authObj: JSONObject): AuthSession {
        // Both tokens are required, and getString throws JSONException if either is missing.
        val accessToken = authObj.getString("access_token")
        val refreshToken = authObj.getString("refresh_token")
        val expiresIn = authObj.optLong("expires_in", 3600)
        // For example, expires_in 30 is raised to 60, giving now + 60000 ms, and a missing value
        // gives now + 3,600,000 ms; the expiry is measured from when parsing runs on this device's
        // clock.
        val expiresAt = System.currentTimeMillis() + Math.max(expiresIn, 60) * 1000
        return AuthSession(accessToken, refreshToken, expiresAt)
    }

    // Non-2xx responses become an ApiException carrying the server's error code.
    private fun readJsonResponse(conn: HttpURLConnection): JSONObject {
        // Reading responseCode sends the request and waits for the status line.
        val statusCode = conn.responseCode
        // errorStream can be null, for example when an error reply has no body, and that case
        // becomes an empty string below.
        val stream = if (statusCode in 200..299) conn.inputStream else conn.errorStream
        val body = stream?.use { input ->
            BufferedReader(InputStreamReader(input)).use { it.readText() }
        } ?: ""
        // A blank body becomes an empty object, so error falls back to "request_failed"; a
        // non-blank body that is not JSON makes the constructor throw JSONException before the
        // status check.
        val json = JSONObject(if (body.isBlank()) "{}" else body)
        if (statusCode !in 200..299) {
            // For example, status 401 with {"error":"token_expired"} throws
            // ApiException("token_expired"), and a 502 with an empty body throws
            // ApiException("request_failed").
            val error = json.optString("error", "request_failed")
            throw ApiException(error)
        }
        return json
    }
}
