package unnamed

import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import java.net.InetSocketAddress

class VpnApiClientTest {
    @get:Rule
    val standIn = StandInServer(false)
    private val server get() = standIn.server
    private val api = VpnApiClient()


    private fun register(name: String, device: String): SessionState = runBlocking {
        api.requestAccountState(
            "/v1/auth/register",
            mapOf("username" to name, "password" to "secret-1", "device_id" to device, "idfv_hash" to "android:$device"),
        )
    }

    @Test
    fun accountCalls() = runBlocking {
        // With no token the bootstrap is anonymous. The 1024 MB left is the whole free allowance,
        // since the device has used nothing.
        val anonymous = api.requestAccountState("/v1/device/bootstrap", mapOf("device_id" to "dev-a", "idfv_hash" to "h"))
        assertNull(anonymous.account)
        assertEquals(1024, anonymous.device.freeRemainingMb)

        val state = register("alice01", "dev-a")
        val auth = state.auth!!
        assertEquals("alice01", state.account!!.username)
        assertEquals("free", state.plan!!.tier)
        // expiresAtMs is derived from the reply's expires_in in seconds. The check demands more
        // than 3,500 s of life left.
        assertTrue(auth.expiresAtMs > System.currentTimeMillis() + 3_500_000L)
        assertEquals("alice01", api.bootstrapDevice(auth.accessToken, mapOf("device_id" to "dev-a")).account!!.username)

        val refreshed = api.refreshToken(auth.refreshToken)
        assertNotEquals(auth.accessToken, refreshed.accessToken)
        assertEquals("invalid_refresh_token", assertThrows(ApiException::class.java) {
            runBlocking { api.refreshToken(auth.refreshToken) }
        }.message)

        val devices = api.listDevices("dev-a", refreshed.accessToken)
        assertEquals(listOf("dev-a"), devices.map { it.deviceId })
        assertTrue(devices[0].current)
        assertEquals(true, devices[0].online)

        // Sign-out revokes every token of dev-a, so even the refreshed access token is then
        // refused as unauthorized.
        api.sendRequest("/v1/auth/signout", mapOf("device_id" to "dev-a"), refreshed.accessToken)
        assertEquals("unauthorized", assertThrows(ApiException::class.java) {
            runBlocking { api.bootstrapDevice(refreshed.accessToken, mapOf("device_id" to "dev-a")) }
        }.message)
    }

    @Test
    fun referralCalls() = runBlocking {
        val inviter = register("inviter1", "dev-i").auth!!.accessToken
        val invitee = register("invitee1", "dev-j").auth!!.accessToken
        val code = api.fetchReferralInfo("dev-i", inviter).referralCode
        // The code is eight characters of capitals and digits.
        assertTrue(code.matches(Regex("[A-Z0-9]{8}")))

        api.bindReferral("dev-j", code, invitee)
        val bound = api.fetchReferralInfo("dev-j", invitee).boundReferral!!
        assertEquals(code, bound.code)
        assertEquals("inviter1", bound.displayName)
        val details = api.fetchReferralInfo("dev-i", inviter)
        assertEquals(1, details.invitedCount)
        assertEquals(10, details.maxInvitees)
        assertEquals(3, details.rewardDaysTotal)

        val page = api.fetchReferralHistory("dev-i", null, inviter)
        assertEquals(listOf("inviter_reward"), page.items.map { it.rewardType })
        assertEquals(3, page.items[0].rewardDays)
        assertNull(page.items[0].reversedAt)
        // The one reward fits in the default page of 20, so there is no next cursor.
        assertNull(page.nextCursor)
    }

    @Test
    fun vpnCalls() = runBlocking {
        val result = api.listNodes("all")
        assertEquals(listOf("de-fra", "jp-tyo", "us-nyc"), result.locations.map { it.locationKey })
        val tokyo = result.nodes.single { it.nodeId == "node-jp-1" }
        assertEquals("trojan", tokyo.protocolName)
        assertEquals("pro", tokyo.tier)
        assertEquals(120, tokyo.latencyMS)
        assertEquals("Tokyo 1", tokyo.displayNameFromApi)
        // The route group key is the tier and location key joined by a colon.
        assertEquals("pro:jp-tyo", tokyo.routeGroupKey)
        assertNull(tokyo.remainingGB)

        val token = register("carol001", "dev-c").auth!!.accessToken
        val body = mapOf(
            "device_id" to "dev-c", "selection_mode" to "manual", "preferred_tier" to "free",
            "preferred_location_key" to "us-nyc", "preferred_node_id" to null, "preferred_node_ids" to emptyList<String>(),
        )
        val config = api.fetchVpnConfig(token, body)
        assertEquals("free", config.plan)
        assertEquals("node-us-1", config.node.id)
        assertEquals("vmess", config.node.config.getString("type"))
        assertEquals("us-nyc", config.node.health!!.locationKey)
        assertEquals(1024, config.freeRemainingMb)
    }

    @Test
    fun errorPaths() {
        // A refusal carries the server's error code, whether the status is 2xx or not.
        runBlocking { register("dave0001", "dev-d") }
        assertEquals("invalid_credentials", assertThrows(ApiException::class.java) {
            runBlocking { api.requestAccountState("/v1/auth/login", mapOf("username" to "dave0001", "password" to "wrong-1", "device_id" to "dev-d")) }
        }.message)

        var status = 200
        // status and reply are read at each request, so the test changes the fake's answer between
        // calls without restarting it.
        var reply = """{"ok": false, "error": "maintenance"}"""
        val fake = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        fake.createContext("/") { exchange ->
            val bytes = reply.toByteArray()
            // A length of -1 tells HttpExchange there is no body at all, which is how the empty
            // 502 reply is sent.
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        fake.start()
        // The client reads its base URL from this property, so from here on it talks to the fake.
        // StandInServer clears the property after the test.
        System.setProperty("norvonix.api", "http://127.0.0.1:${fake.address.port}")
        try {
            fun failure() = assertThrows(Exception::class.java) {
                runBlocking { api.bootstrapDevice("token", mapOf("device_id" to "dev-d")) }
            }
            // A 2xx reply with ok false still fails, with the server's error code as the message.
            assertEquals("maintenance", failure().message)
            status = 502
            reply = ""
            // A non-2xx reply with no body gives the generic request_failed.
            assertEquals("request_failed", (failure() as ApiException).message)
            status = 503
            reply = """{"error": "overloaded"}"""
            // A non-2xx reply with an error field gives that field as the message.
            assertEquals("overloaded", (failure() as ApiException).message)
            status = 200
            reply = """{"ok": true}"""
            // A success reply without the fields bootstrap needs fails while parsing, not as an
            // ApiException.
            assertTrue(failure() is JSONException)
        } finally {
            fake.stop(0)
        }
    }
}
