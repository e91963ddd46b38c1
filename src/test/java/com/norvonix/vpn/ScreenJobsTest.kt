/*
 * Drives MainActivity under Robolectric by tapping and typing on the text its ComposeView shows,
 * against the StandInServer rule that serves the API. Each test then checks the visible result,
 * and sometimes also stored preferences, the clipboard or what the server recorded. Setup waits
 * for the first screen and dismisses its "Not Now" choice, so every test starts from the main
 * screen. The helpers share the activity and view fields. tap and type run the main looper so the
 * screen recomposes, and until polls with a ten-second deadline for work that finishes later. Some
 * tests fake a host network with one listening node for the speed test, and some start the VPN
 * service by hand after giving consent.
 */
package com.norvonix.vpn

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import unnamed.ApiException
import unnamed.ComposeView
import unnamed.ShadowVpnServiceBuilder
import unnamed.StandInServer
import unnamed.SpeedTestRunnerTest
import unnamed.VpnApiClient
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import java.time.Instant

/** Each job the screens offer, by taps and typed text on MainActivity against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class ScreenJobsTest {
    private val context = RuntimeEnvironment.getApplication()
    @get:Rule
    val standIn = StandInServer(true)
    private val server get() = standIn.server
    /**
     * The controller is built once per test instance. start sets it up, and the recreate test
     * reuses it, which is why activity and view are fields that can be reassigned.
     */
    private val host = Robolectric.buildActivity(MainActivity::class.java)
    private lateinit var activity: MainActivity
    private lateinit var view: ComposeView

    @Before
    fun start() {
        activity = host.setup().get()
        // The Compose root is the first child of the content view. tapText, texts and
        // onCreateInputConnection all go through this one view.
        view = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ComposeView
        // The quota label and the "Not Now" choice must both be on screen before the tap, or the
        // tap assertion would fail on a screen that is still loading.
        until { shows("1024 MB", "Not Now") }
        tap("Not Now")
    }

    private fun until(condition: () -> Boolean) {
        // The deadline is wall-clock time, so a condition that never holds fails after about ten
        // seconds rather than hanging.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // This is checked before each retry, so a timeout fails with the full list of texts on
            // screen at that moment.
            assertTrue("timed out on ${view.texts()}", System.currentTimeMillis() < deadline)
            // Advancing the looper clock by 50 ms lets delayed posts run. The short sleep gives
            // other threads time to finish and post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /**
     * True only when every given text is present at the same time, in any order.
     */
    private fun shows(vararg texts: String) = view.texts().containsAll(texts.asList())

    private fun tap(text: String) {
        // tapText returns false when no shown text matches, so the assertion message names the
        // missing text. idle then runs the work the click posted.
        assertTrue(text, view.tapText(text))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun type(field: String, text: String) {
        tap(field)
        view.onCreateInputConnection(EditorInfo())!!.commitText(text, 1)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** From the account screen: the form filled in and sent, until the account card shows the name. */
    private fun signIn(button: String, password: String = "secret-1") {
        fill(button, password)
        until { shows("henry001", "Sign Out") }
    }

    private fun fill(button: String, password: String = "secret-1") {
        // The first tap on the button opens its form and the last tap submits it, so the same
        // label serves both steps.
        tap(button)
        type("User ID", "henry001")
        type("Password", password)
        tap(button)
    }

    private fun registerElsewhere(user: String, device: String) = runBlocking {
        // Registers an account for a different device through the API client, bypassing the
        // screen, and returns the account state.
        VpnApiClient().requestAccountState("/v1/auth/register", mapOf("username" to user, "password" to "secret-1", "device_id" to device))
    }

    /**
     * Returns null when the clipboard is empty, which the referral test polls for.
     */
    private fun clipboard() = context.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text?.toString()

    @Test
    fun signUpSignOutAndLogIn() {
        tap("Account")
        tap("Sign up")
        // The second tap submits empty fields, which must show both the user ID and the password
        // rules.
        tap("Sign up")
        assertTrue(shows("User ID must be 6-20 letters or numbers.", "6-20 characters, letters, numbers, or symbols; no spaces."))
        type("User ID", "henry001")
        type("Password", "secret-1")
        tap("Sign up")
        until { shows("henry001", "Sign Out") }

        tap("Sign Out")
        until { shows("Guest", "Log in") }
        // The same ID is signed up again after sign-out, and the server must reject it as taken.
        fill("Sign up")
        // The button is enabled again once the sign-out has reached the server.
        until { shows("username_taken").also { if (!it) view.tapText("Sign up") } }
        // Going back and reopening Account shows the form again, where Log in with the same
        // credentials must succeed.
        tap("\u2039 Back")
        tap("Account")
        signIn("Log in")
    }

    @Test
    fun accountPanelSavedPasswordAndDeviceId() {
        tap("Account")
        tap("Copy device ID")
        // The copied text must equal the device id stored in the "unlimited_links_device"
        // preferences. The marker text then confirms the copy.
        assertEquals(context.getSharedPreferences("unlimited_links_device", 0).getString("device_id", null), clipboard())
        assertTrue(shows("\u2713"))

        signIn("Sign up")
        // A fresh sign-up shows the free plan, the trial, the 1024 MB quota and a masked password.
        assertTrue(shows("henry001", "Free", "Free trial", "1024 MB", "******"))
        tap("Show")
        assertTrue(shows("secret-1", "Hide"))
        tap("Hide")
        assertTrue(shows("******"))
        // Clearing the saved-password preferences makes Show fall back to a notice instead of
        // revealing the password.
        context.getSharedPreferences("unlimited_links_account_password", 0).edit().clear().commit()
        tap("Show")
        assertTrue(shows("Change your password and sign in again to view it here."))
        tap("OK")
        assertTrue(shows("Show"))
    }

    @Test
    fun changePasswordThenDeleteTheAccount() {
        tap("Account")
        signIn("Sign up")
        tap("Change Password")
        type("New password", "secret-2")
        tap("Change Password")
        // A password change signs the user out, so the form with User ID and Log in returns and
        // only the new password works.
        until { shows("User ID", "Log in") }
        signIn("Log in", password = "secret-2")

        tap("Delete Account")
        type("Password", "secret-2")
        tap("Delete Account")
        // Confirming deletion with the password returns to the main screen showing Region and the
        // quota.
        until { shows("Region", "1024 MB") }
        val login = runCatching {
            runBlocking { VpnApiClient().requestAccountState("/v1/auth/login", mapOf("username" to "henry001", "password" to "secret-2", "device_id" to "x")) }
        }
        // The cast makes both a successful login and a different kind of exception fail the test.
        assertEquals("invalid_credentials", (login.exceptionOrNull() as ApiException).message)
    }

    @Test
    fun devicesListedAndAnotherUnbound() {
        // The other device is bound before this one signs in, so the list has two rows.
        registerElsewhere("henry001", "phone-two-0001")
        tap("Account")
        signIn("Log in")
        // "phone-tw" is the first eight characters of "phone-two-0001", so that is how the other
        // device's row must show it.
        until { shows("This device", "Unbind", "phone-tw") }
        tap("Unbind")
        // Once only this device remains there is no Unbind button, but its own row stays.
        until { !shows("Unbind") }
        assertTrue(shows("This device"))
    }

    @Test
    fun referralCodeCopiedFriendsCodeBoundAndRewardsShown() {
        val friend = registerElsewhere("friend01", "phone-friend-01")
        // The friend's code is fetched with the friend's own token so it can be bound from this
        // account.
        val code = runBlocking { VpnApiClient().fetchReferralInfo("phone-friend-01", friend.auth!!.accessToken).referralCode }
        tap("Account")
        signIn("Sign up")
        tap("\u2039 Back")
        tap("Referral")
        until { shows("Your code", "Copy code") }
        // The row copies once the details and the history are loaded.
        until { view.tapText("Copy code") && clipboard() != null }
        // The copied code must be eight uppercase letters or digits, and the same text must be
        // shown on screen.
        assertTrue(clipboard()!!.matches(Regex("[A-Z0-9]{8}")) && shows(clipboard()!!))
        type("Friend's code", code)
        tap("Bind")
        until { shows("Bound code: $code") }
        tap("Rewards")
        until { shows("No rewards yet.") }
    }

    @Test
    fun supportTicketWithTheFormsFieldsAndTheReport() {
        tap("Message support")
        type("Email", "Henry")
        // A partial address shows the accepted-providers hint until the rest is typed.
        assertTrue(shows("Use a mainstream email, such as Gmail, Outlook, Hotmail, iCloud, Yahoo, or Proton."))
        type("Email", "@Example.com")
        type("Account username", "henry")
        // "henry" has five characters, below the six-character minimum, so the rule shows. Adding
        // "001" makes eight and clears it.
        assertTrue(shows("User ID must be 6-20 letters or numbers."))
        type("Account username", "001")
        type("Previous device ID", "0a1b2c3d")
        type("Message", "My old phone is gone.")
        assertTrue(shows("Henry@Example.com", "henry001") && !shows("User ID must be 6-20 letters or numbers."))
        tap("Send")
        until { shows("Submitted") }
        // single fails unless the server received exactly one ticket.
        val ticket = server.tickets.single()
        // The email arrives lowercased, and the username and previous-device lines are prepended
        // to the message.
        assertEquals("henry@example.com", ticket["email"])
        assertEquals("Account username: henry001\nPrevious device ID: 0a1b2c3d\nMy old phone is gone.", ticket["message"])
        // The diagnostic log carries the device_id line only in masked form.
        assertTrue((ticket["diagnostic_log"] as String).contains("\ndevice_id=****"))
    }

    /** The device's network, not a VPN, and a listener on one node's port: the speed test reaches that node alone. */
    private fun hostNetworkWithNodeAt(port: Int): ServerSocket {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // A Wi-Fi network with the internet and not-VPN capabilities, so any lookup for a non-VPN
        // network with internet finds this one.
        val network = ShadowNetwork.newInstance(100)
        shadowOf(connectivity).addNetwork(network, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true))
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
        // The socket listens on loopback with a backlog of 50. The caller must close it at the end
        // of the test.
        return ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))
    }

    private val germany = "\uD83C\uDDE9\uD83C\uDDEA Frankfurt"

    @Test
    @Config(shadows = [SpeedTestRunnerTest.HostNetwork::class])
    fun regionsChosenAndMeasured() {
        // Only the node on port 44301, the Frankfurt one, gets a listener, so only it can answer.
        val frankfurt = hostNetworkWithNodeAt(44301)
        val prefs = context.getSharedPreferences("unlimited_links_route_cache", 0)
        tap("Region")
        until { shows(germany, "\uD83C\uDDFA\uD83C\uDDF8 New York") }
        tap(germany)
        // Entries 2 to 4 of the screen text are Auto, the Frankfurt row and the marker. The marker
        // follows whichever row is selected.
        assertEquals(listOf("Auto", germany, "\u2713"), view.texts().subList(2, 5))
        assertEquals("Manual", prefs.getString("selection_mode", null))
        // A manual pick is saved in the route-cache preferences as the mode and the free Frankfurt
        // group key.
        assertEquals("free:de-fra", prefs.getString("selected_route_group_key", null))
        tap("Auto")
        assertEquals(listOf("Auto", "\u2713", germany), view.texts().subList(2, 5))
        assertEquals("Auto", prefs.getString("selection_mode", null))

        tap("Speed test")
        // Waits for a dash for an unreachable node and at least one "N ms" result.
        until { shows("\u2014") && view.texts().any { it.matches(Regex("\\d+ ms")) } }
        // The text just before the first millisecond value must be the Frankfurt label, the only
        // node with a listener.
        assertEquals(germany, view.texts()[view.texts().indexOfFirst { it.endsWith(" ms") } - 1])
        frankfurt.close()
    }

    @Test
    @Config(shadows = [SpeedTestRunnerTest.HostNetwork::class])
    fun proRoutesFollowTheAccountsPlan() {
        val tokyoNode = hostNetworkWithNodeAt(44303)
        val tokyo = "\uD83C\uDDEF\uD83C\uDDF5 Tokyo"
        tap("Region")
        until { shows(germany, "\uD83C\uDDFA\uD83C\uDDF8 New York") }
        // A guest's region list lacks Tokyo.
        assertTrue(!shows(tokyo))

        registerElsewhere("henry001", "phone-two-0001")
        // The pro subscription is granted on the server before login, so the login picks up the
        // plan and Tokyo appears.
        server.subscribe("henry001", "pro_month", Instant.now().plus(Duration.ofDays(30)))
        tap("\u2039 Back")
        tap("Account")
        signIn("Log in")
        tap("\u2039 Back")
        tap("Region")
        until { shows(tokyo) }
        tap("Speed test")
        until { view.texts().any { it.endsWith(" ms") } }
        tap("\u2039 Back")
        // Back on the main screen, the entry after the Region label must name Tokyo.
        assertEquals(tokyo, view.texts()[view.texts().indexOf("Region") + 1])
        tokyoNode.close()
    }

    /** The control's connect, with the user's consent, until the screen shows it connected. */
    private fun connect(): NorvoNixVpnService {
        tap("Connect")
        // Connect first launches the VPN consent activity for a result, which may appear only
        // after some looper time.
        until { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val consent = shadowOf(activity).nextStartedActivityForResult
        // Returning RESULT_OK stands for the user agreeing. The activity then starts the service
        // with the CONNECT action.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null)
        val connect = shadowOf(context).nextStartedService
        assertEquals("com.norvonix.vpn.CONNECT", connect.action)
        // Robolectric only records started services, so the test builds the service from that
        // intent and delivers it by hand.
        val service = Robolectric.buildService(NorvoNixVpnService::class.java, connect).create().get()
        service.onStartCommand(connect, 0, 1)
        until { shows("Connected", "Disconnect") }
        return service
    }

    @Test
    @Config(shadows = [ShadowVpnServiceBuilder::class])
    fun connectDisconnectAndFailureFromTheControl() {
        val service = connect()

        tap("Disconnect")
        val disconnect = shadowOf(context).nextStartedService
        assertEquals("com.norvonix.vpn.DISCONNECT", disconnect.action)
        // Each delivered command uses a new start id, continuing from the connect.
        service.onStartCommand(disconnect, 0, 2)
        until { shows("Disconnected", "Connect") }

        // A CONNECT intent built here carries no config, so the service must report Failed with
        // the missing-config message.
        service.onStartCommand(Intent("com.norvonix.vpn.CONNECT"), 0, 3)
        until { shows("Failed", "Missing sing-box config") }
    }

    @Test
    @Config(shadows = [ShadowVpnServiceBuilder::class])
    fun aRecreatedScreenConnectsWithOneStateReceiver() {
        // After a recreate the old view is gone, so both fields are read again from the new
        // activity.
        activity = host.recreate().get()
        view = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ComposeView
        until { shows("1024 MB") }
        val service = connect()
        // Exactly one receiver for the state-change action must be registered after the recreate
        // and connect.
        assertEquals(1, shadowOf(context).registeredReceivers.count { it.intentFilter.hasAction("com.norvonix.vpn.STATE_CHANGED") })
        service.onStartCommand(Intent("com.norvonix.vpn.DISCONNECT"), 0, 2)
        until { shows("Disconnected") }
    }
}
