/*
 * Runs AccountRepository's account flows end to end against the StandInServer rule. Each test
 * reads the repository's state flows and the preference stores it keeps, and builds fresh
 * instances on the same context to prove what persists. The API address comes from the
 * norvonix.api system property and update checks from norvonix.updates. Tests point these at a
 * dead loopback port to make calls fail, then back at the rule's url to recover. Other devices of
 * an account are created directly through VpnApiClient.
 */
package unnamed

import android.content.Context
import android.util.Base64
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec

@RunWith(RobolectricTestRunner::class)
class AccountRepositoryTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    @get:Rule
    val standIn = StandInServer(true)
    private val server get() = standIn.server
    private val api = VpnApiClient()
    private val serverUrl get() = standIn.url

    /**
     * Port 1 on loopback normally refuses connections, so calls fail without waiting. The property
     * stays set until a test sets it again.
     */
    private fun serverDown() = System.setProperty("norvonix.api", "http://127.0.0.1:1")

    /** Another device of an account, signed in straight through the client. */
    private fun otherDevice(endpoint: String, username: String, deviceId: String): String = runBlocking {
        // Every other device signs in with "secret-2", and only its access token is returned.
        api.requestAccountState(endpoint, mapOf("username" to username, "password" to "secret-2", "device_id" to deviceId)).auth!!.accessToken
    }

    @Test
    fun bootstrapIsCachedPerDevice() = runBlocking {
        val repository = AccountRepository(context)
        // Activation gives this device the free 1024 MB quota and allows connecting.
        repository.ensureActivated()
        assertEquals("1024 MB", repository.remainingDataLabel())
        assertTrue(repository.canConnect())
        val deviceId = repository.currentDeviceId()
        // The bootstrap cache is keyed by device id.
        assertTrue(repository.bootstrapCache.prefs.contains(deviceId))
        // A new instance restores the same session from that cache without asking the server.
        assertEquals(repository.currentSession(), AccountRepository(context).currentSession())

        serverDown()
        // With the server down, a refresh keeps the cached state and sets an activation error.
        repository.refreshActivation()
        assertEquals("Could not activate this device.", repository.activationError.value)
    }

    @Test
    fun signUpAndLogInKeepTheSession() = runBlocking {
        val repository = AccountRepository(context)
        assertTrue(repository.authenticate("/v1/auth/register", "Alice01", "secret-1"))
        // Usernames are stored lowercased, so "Alice01" becomes "alice01". Login with "ALICE01"
        // also works below.
        assertEquals("alice01", repository.currentSession()!!.account!!.username)
        val stored = repository.sessionStore.prefs.getString("session_v1", null)!!
        // The stored session must not contain the access token as plain text.
        assertFalse(stored.contains(repository.authSession!!.accessToken))

        val restored = AccountRepository(context)
        assertEquals(repository.authSession, restored.authSession)
        assertTrue(restored.isSignedIn())
        // A restored instance is signed in and lists only the current device.
        assertEquals(listOf(restored.currentDeviceId()), restored.devices.map { it.deviceId })

        // The remembered credential decrypts to the account's name and password.
        val envelope = JSONObject(restored.credentialStore.preferences!!.getString("credential", null)!!)
        // AES-GCM with a 128-bit tag. Both the iv and the data are Base64 with flag 2, which is
        // NO_WRAP.
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, restored.credentialStore.secretKey(), GCMParameterSpec(128, Base64.decode(envelope.getString("iv"), 2)))
        val credential = JSONObject(String(cipher.doFinal(Base64.decode(envelope.getString("data"), 2))))
        assertEquals("alice01", credential.getString("username"))
        assertEquals("secret-1", credential.getString("password"))

        // A wrong password and a taken name each return false and put the server's error code in
        // authError.
        assertFalse(restored.authenticate("/v1/auth/login", "alice01", "wrong-1"))
        assertEquals("invalid_credentials", restored.authError.value)
        assertFalse(restored.authenticate("/v1/auth/register", "alice01", "secret-1"))
        assertEquals("username_taken", restored.authError.value)
        assertTrue(restored.authenticate("/v1/auth/login", "ALICE01", "secret-1"))
    }

    @Test
    fun signOutIsRetriedBeforeTheNextLogIn() = runBlocking {
        val repository = AccountRepository(context)
        repository.authenticate("/v1/auth/register", "bobby001", "secret-1")
        serverDown()
        // Sign-out with the server down still clears the session locally. It reports the failure
        // and saves a pending-logout flag.
        repository.signOut()
        assertEquals("Sign out failed.", repository.authError.value)
        assertFalse(repository.isSignedIn())
        assertTrue(repository.pendingLogoutPrefs.getBoolean(repository.pendingLogoutKey, false))
        assertNull(AccountRepository(context).currentSession())

        System.setProperty("norvonix.api", serverUrl)
        // A successful login with the server back clears the pending flag.
        assertTrue(repository.authenticate("/v1/auth/login", "bobby001", "secret-1"))
        assertFalse(repository.pendingLogoutPrefs.getBoolean(repository.pendingLogoutKey, false))

        repository.signOut()
        assertNull(repository.authError.value)
        assertFalse(repository.isSignedIn())
        // A normal sign-out leaves no error and keeps the device bootstrapped.
        assertTrue(repository.bootstrapped)
    }

    @Test
    fun passwordChangeAndAccountDeletion() = runBlocking {
        val repository = AccountRepository(context)
        repository.authenticate("/v1/auth/register", "carol001", "secret-1")
        // A password change signs the user out, and afterwards only the new password logs in.
        assertTrue(repository.changePassword("secret-9"))
        assertFalse(repository.isSignedIn())
        assertFalse(repository.authenticate("/v1/auth/login", "carol001", "secret-1"))
        assertTrue(repository.authenticate("/v1/auth/login", "carol001", "secret-9"))
        // Activating first makes bootstrapped true, so the check below shows that deletion resets
        // it.
        repository.ensureActivated()

        // A wrong password refuses deletion with invalid_password.
        assertFalse(repository.deleteAccount("secret-1"))
        assertEquals("invalid_password", repository.authError.value)
        assertTrue(repository.deleteAccount("secret-9"))
        assertNull(repository.currentSession())
        assertNull(repository.authSession)
        // The deleted account's referral state goes, and the device is bootstrapped again.
        assertNull(repository.referralDetails.value)
        assertFalse(repository.bootstrapped)
        assertFalse(repository.authenticate("/v1/auth/login", "carol001", "secret-9"))
    }

    @Test
    fun devicesAreListedAndAnotherUnbound() = runBlocking {
        val repository = AccountRepository(context)
        repository.authenticate("/v1/auth/register", "daves001", "secret-2")
        // The second device is bound through the client, so loadDevices has to fetch it from the
        // server.
        otherDevice("/v1/auth/login", "daves001", "tablet-1")
        repository.loadDevices()
        assertEquals(setOf(repository.currentDeviceId(), "tablet-1"), repository.devices.map { it.deviceId }.toSet())

        // The current device can never be unbound. The error text says so.
        assertFalse(repository.unbindDevice(repository.currentDeviceId()))
        assertEquals("The current device cannot be unbound.", repository.devicesError.value)
        assertTrue(repository.unbindDevice("tablet-1"))
        assertEquals(listOf(repository.currentDeviceId()), repository.devices.map { it.deviceId })
        // The device cache, keyed by this device and the account's user id, holds the same list
        // after the unbind.
        val cached = repository.deviceCache.loadBoundDevices(repository.currentDeviceId(), repository.currentSession()!!.account!!.userId)
        assertEquals(repository.devices.toList(), cached)
    }

    @Test
    fun referralDetailsHistoryAndBinding() = runBlocking {
        val repository = AccountRepository(context)
        repository.authenticate("/v1/auth/register", "erin0001", "secret-1")
        // Registration already loads the referral details, including this account's own code.
        val ownCode = repository.referralDetails.value!!.referralCode
        val friend = otherDevice("/v1/auth/register", "frank001", "phone-2")
        // The friend binds this account's code, so a reload counts one invite.
        api.bindReferral("phone-2", ownCode, friend)

        repository.loadReferralDetails()
        assertEquals(1, repository.referralDetails.value!!.invitedCount)
        repository.loadReferralActivity(true)
        repository.loadReferralActivity(false)
        // Loading with true and then with false leaves a single entry, so the second call does not
        // add it twice.
        assertEquals(1, repository.referralActivity.size)

        val friendCode = api.fetchReferralInfo("phone-2", friend).referralCode
        assertTrue(repository.bindReferralCode(friendCode))
        assertEquals(friendCode, repository.referralDetails.value!!.boundReferral!!.code)
        // A second bind of a code is refused with already_bound.
        assertFalse(repository.bindReferralCode(friendCode))
        assertEquals("already_bound", repository.referralError.value)
    }

    @Test
    fun supportTicketAndTokenRefresh() = runBlocking {
        // With a 60-second token lifetime, accessToken() returns a refreshed token and saves it in
        // the session store.
        server.tokenExpiresIn = 60
        val repository = AccountRepository(context)
        // The email is trimmed and lowercased before it is sent.
        assertTrue(repository.submitSupportTicket("connection", " Help@Example.COM ", " It drops. ", "log"))
        assertEquals("Submitted", repository.supportStatus.value)
        assertEquals("help@example.com", server.tickets[0]["email"])
        // An address without an email form is rejected with invalid_email.
        assertFalse(repository.submitSupportTicket("connection", "nobody", "x", null))
        assertEquals("invalid_email", repository.supportStatus.value)

        repository.authenticate("/v1/auth/register", "gina0001", "secret-1")
        val first = repository.authSession!!
        val token = repository.accessToken()
        assertNotEquals(first.accessToken, token)
        assertEquals(token, repository.sessionStore.loadSession()!!.accessToken)
    }

    @Test
    fun updatesAreCheckedDailyAndDismissedForThreeDays() = runBlocking {
        val repository = AccountRepository(context)
        repository.checkForUpdatesIfDue()
        assertEquals("1.1", repository.currentRelease()!!.versionName)
        // Release 1.1 is both cached as the current release and prompted.
        assertEquals("1.1", repository.updatePrompt.value!!.versionName)

        repository.dismissUpdate()
        assertNull(repository.updatePrompt.value)
        // A new instance within the day shows the cached release and keeps the dismissal.
        System.setProperty("norvonix.updates", "http://127.0.0.1:1/android/latest.json")
        // With the update url dead, the release can only come from the cache, and the dismissal
        // still holds.
        val later = AccountRepository(context)
        later.checkForUpdatesIfDue()
        assertEquals("1.1", later.currentRelease()!!.versionName)
        assertNull(later.updatePrompt.value)
        assertNull(later.updateError.value)

        // Asked for, the check runs and prompts even for the dismissed version.
        later.checkForUpdates()
        // A requested check against the dead url reports an error instead of using the cache.
        assertEquals("Could not check for updates.", later.updateError.value)
        System.setProperty("norvonix.updates", "$serverUrl/android/latest.json")
        later.checkForUpdates()
        assertEquals("1.1", later.updatePrompt.value!!.versionName)
    }
}
