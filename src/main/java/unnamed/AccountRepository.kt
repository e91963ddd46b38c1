/*
 * Keeps the account, device, referral, node, VPN-config and update state as Compose state that the
 * UI reads, while suspend methods fill that state from the API client. On construction it restores
 * saved tokens and a cached bootstrap state from local stores. activateDevice then bootstraps the
 * device and, when an account comes back, reloads its bound devices. Authenticated calls get their
 * token from accessToken, which first sends any pending server sign-out and refreshes a token that
 * is close to expiry. Dropping an account goes through clearSession, which bumps accountGeneration
 * so that responses arriving after the change are discarded, and through resetAccount, which also
 * wipes the cached per-device data.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.SystemClock
import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

/**
 * Fields are initialized from top to bottom, so the stores and initialDeviceId must be declared
 * before authSession, sessionState and devices, which read them.
 */
class AccountRepository(val context: Context) {
    // Bumped whenever the signed-in account is dropped, so late responses can be discarded.
    var accountGeneration = 0
    /**
     * Set only after activateDevice receives a bootstrap state. ensureActivated bootstraps only
     * while this is false, and resetAccount and deleteAccount clear it so the next ensureActivated
     * runs again.
     */
    var bootstrapped = false
    /**
     * Lets checkForUpdatesIfDue run its body at most once per repository instance, because nothing
     * here sets it back to false.
     */
    var updateCheckStarted = false
    val api = VpnApiClient()
    val deviceIds = AppUpdateStore(context, 1)
    /**
     * Read once at construction, where it keys the pending-logout flag and the cached bootstrap
     * state. Later calls use deviceIdState instead, which activateDevice may overwrite.
     */
    val initialDeviceId = deviceIds.getOrCreateDeviceId()
    val bootstrapCache = AuthSessionStore(context, 1)
    val deviceCache = AuthSessionStore(context, 2)
    val sessionStore = AuthSessionStore(context, 0)
    /**
     * Only the "credential" entry of these preferences is removed by this class. The casts in init
     * and clearSession expect preferences to hold a SharedPreferences.
     */
    val credentialStore = CredentialStore().apply {
        preferences = context.getSharedPreferences("unlimited_links_account_password", Context.MODE_PRIVATE)
        key = "unlimited_links_account_password_v1"
    }
    val updateStore = AppUpdateStore(context, 0)
    /**
     * Makes refreshActivation and ensureActivated wait for each other, so two bootstraps never
     * overlap. activateDevice itself takes no lock.
     */
    val bootstrapMutex = Mutex()
    /**
     * Makes reading the pending flag, sending the sign-out and removing the flag one step, even
     * when several callers race.
     */
    val pendingSignOutMutex = Mutex()
    /**
     * Keeps loadNodes calls from overlapping. A second caller waits and then fetches again.
     */
    val nodesMutex = Mutex()
    /**
     * Allows only one token refresh at a time, and later callers pick up its saved result.
     * accessToken takes this lock and then pendingSignOutMutex inside flushPendingSignOut.
     * flushPendingSignOut never calls accessToken, so the two locks are always taken in the same
     * order.
     */
    val tokenRefreshMutex = Mutex()
    val pendingLogoutPrefs: SharedPreferences =
        context.getSharedPreferences("unlimited_links_pending_logout", Context.MODE_PRIVATE)
    /**
     * One flag per device id, so an initial id of abc gives the key device.abc. The flag stays
     * tied to the id seen at construction.
     */
    val pendingLogoutKey = "device.$initialDeviceId"
    /**
     * In-memory copy of the saved tokens. accessToken re-reads the store on each call and adopts
     * any stored session that differs from this one.
     */
    var authSession: AuthSession? = sessionStore.loadSession()
    /**
     * Starts from the cached bootstrap state for this device unless a server sign-out is still
     * pending, so a user who signed out is not shown old account data. An entry that fails to
     * parse gives null.
     */
    val sessionState = mutableStateOf<SessionState?>(
        if (!pendingLogoutPrefs.getBoolean(pendingLogoutKey, false)) {
            bootstrapCache.prefs.getString(initialDeviceId, null)?.let { cached ->
                runCatching { AuthSessionStore.parseSessionState(JSONObject(cached)) }.getOrNull()
            }
        } else {
            null
        }
    )
    /**
     * Backs currentDeviceId. activateDevice sets it from the id store on every bootstrap.
     */
    val deviceIdState = mutableStateOf(initialDeviceId)
    val isActivating = mutableStateOf(false)
    val activationError = mutableStateOf<String?>(null)
    val authError = mutableStateOf<String?>(null)
    val authBusy = mutableStateOf(false)
    val devicesError = mutableStateOf<String?>(null)
    val devicesLoading = mutableStateOf(false)
    val supportStatus = mutableStateOf<String?>(null)
    val nodesError = mutableStateOf<String?>(null)
    val nodesLoading = mutableStateOf(false)
    val nodes = mutableStateOf<List<AppNode>>(emptyList())
    val locations = mutableStateOf<List<AppLocation>>(emptyList())
    val vpnConfigError = mutableStateOf<String?>(null)
    val vpnConfig = mutableStateOf<VpnConfig?>(null)
    val latestRelease = mutableStateOf<AppRelease?>(updateStore.getCachedRelease())
    /**
     * Seeded from the cached release so a prompt can appear before any network check, but only
     * when the update store allows that release to prompt.
     */
    val updatePrompt = mutableStateOf<AppRelease?>(updateStore.getCachedRelease()?.takeIf { updateStore.shouldPromptUpdate(it) })
    val checkingForUpdates = mutableStateOf(false)
    val updateChecked = mutableStateOf(false)
    val updateError = mutableStateOf<String?>(null)
    val referralDetails = mutableStateOf<ReferralDetailsResult?>(null)
    val referralError = mutableStateOf<String?>(null)
    val referralLoading = mutableStateOf(false)
    val referralBinding = mutableStateOf(false)
    /**
     * Paging cursor returned with the last history page. Null means start from the first page, and
     * loadReferralActivity sends it only when not resetting.
     */
    val referralCursor = mutableStateOf<String?>(null)
    val referralActivity = mutableStateListOf<ReferralItem>()
    /**
     * Filled at construction from the bound-device cache for the restored account, so the list
     * shows before loadDevices replaces it.
     */
    val devices = mutableStateListOf<BoundDevice>().apply {
        addAll(deviceCache.loadBoundDevices(initialDeviceId, currentSession()?.account?.userId))
    }

    /**
     * Runs after every field above, so currentSession already reflects the pending-logout check. A
     * pending sign-out therefore also removes the saved credential, and commit writes it out
     * before construction finishes.
     */
    init {
        // The saved credential is only kept while a signed-in session was restored.
        if (authSession == null || currentSession()?.account == null) {
            (credentialStore.preferences as SharedPreferences).edit().remove("credential").commit()
        }
    }

    /**
     * Appends one page of referral history, or replaces the list when reset is true. It returns
     * early while referralLoading is set, a flag that loadReferralDetails also sets.
     */
    suspend fun loadReferralActivity(reset: Boolean) {
        if (!isSignedIn()) {
            referralActivity.clear()
            referralCursor.value = null
            return
        }
        if (referralLoading.value) return
        setReferralLoading(true)
        setReferralError(null)
        try {
            val page = api.fetchReferralHistory(
                currentDeviceId(),
                if (reset) null else referralCursor.value,
                accessToken(),
            )
            if (reset) referralActivity.clear()
            // Items whose rewardId is already in the list are skipped. For example, a page with
            // ids 3 and 4 arriving after a list holding 2 and 3 adds only 4.
            referralActivity.addAll(page.items.filter { item -> referralActivity.none { it.rewardId == item.rewardId } })
            // A null nextCursor is stored as is, so the next call without reset asks for the first
            // page again.
            referralCursor.value = page.nextCursor
        } catch (e: Exception) {
            setReferralError(errorMessage(e, "Could not load referral activity."))
        } finally {
            setReferralLoading(false)
        }
    }

    /**
     * Fetches the referral summary. Unlike the history load, it does not skip when referralLoading
     * is already set. For a signed-out caller it clears the details and the error instead.
     */
    suspend fun loadReferralDetails() {
        if (!isSignedIn()) {
            referralDetails.value = null
            setReferralError(null)
            return
        }
        setReferralLoading(true)
        setReferralError(null)
        try {
            referralDetails.value = api.fetchReferralInfo(currentDeviceId(), accessToken())
        } catch (e: Exception) {
            setReferralError(errorMessage(e, "Could not load referral details."))
        } finally {
            setReferralLoading(false)
        }
    }

    /**
     * Fetches all nodes under nodesMutex and publishes nodes and locations together. It returns
     * the locations, or an empty list with nodesError set when the fetch fails.
     */
    suspend fun loadNodes(): List<*> = nodesMutex.withLock {
        nodesLoading.value = true
        nodesError.value = null
        try {
            val result = api.listNodes("all")
            nodes.value = result.nodes
            locations.value = result.locations
            result.locations
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            nodesError.value = errorMessage(e, "Could not load nodes.")
            emptyList()
        } finally {
            nodesLoading.value = false
        }
    }

    /**
     * Requests a VPN config for the given selection and returns it, or returns null with
     * vpnConfigError set. preferred_node_id is always sent as null next to the list form.
     */
    suspend fun loadVpnConfig(
        selectionMode: String,
        preferredTier: String? = null,
        preferredLocationKey: String? = null,
        preferredNodeIds: List<String>,
    ): VpnConfig? {
        vpnConfigError.value = null
        val body = mapOf(
            "device_id" to currentDeviceId(),
            "selection_mode" to selectionMode,
            "preferred_tier" to preferredTier,
            "preferred_location_key" to preferredLocationKey,
            "preferred_node_id" to null,
            "preferred_node_ids" to preferredNodeIds,
        )
        val startMs = SystemClock.elapsedRealtime()
        // Captured before the token and the request. If the account changes meanwhile, the
        // CancellationException thrown below is caught by the catch here, so the call returns null
        // with the fallback message and resets nothing.
        val generation = accountGeneration
        try {
            val config = api.fetchVpnConfig(accessToken(), body)
            Log.i("NorvoNixAPI", "vpn config completed in ${SystemClock.elapsedRealtime() - startMs}ms")
            if (generation != accountGeneration) {
                throw CancellationException("Account changed during connection")
            }
            vpnConfig.value = config
            return config
        } catch (e: Exception) {
            // Only a rejection of the current account's tokens resets the account and bootstraps
            // again with the sign-out marked. A failure from an account that has already been
            // replaced changes nothing.
            if (generation == accountGeneration && isAuthFailure(e)) {
                resetAccount(true)
                refreshActivation()
            }
            Log.w(
                "NorvoNixAPI",
                "vpn config failed in ${SystemClock.elapsedRealtime() - startMs}ms error=${e::class.simpleName}",
            )
            vpnConfigError.value = errorMessage(e, "Could not load VPN config.")
            return null
        }
    }

    fun setAuthError(error: String?) {
        authError.value = error
    }

    fun setAuthBusy(busy: Boolean) {
        authBusy.value = busy
    }

    fun setCheckingForUpdates(checking: Boolean) {
        checkingForUpdates.value = checking
    }

    fun setDevicesError(error: String?) {
        devicesError.value = error
    }

    fun setReferralLoading(loading: Boolean) {
        referralLoading.value = loading
    }

    fun setReferralError(error: String?) {
        referralError.value = error
    }

    /**
     * Does nothing while another auth action is busy. Local account state is dropped before the
     * server is contacted.
     */
    suspend fun signOut() {
        if (isAuthBusy()) return
        setAuthBusy(true)
        setAuthError(null)
        // Read first because resetAccount clears authSession. resetAccount also marks the sign-out
        // as pending, so if flushPendingSignOut throws here, the next accessToken, bootstrap or
        // authenticate call retries it.
        val token = authSession?.accessToken
        resetAccount(true)
        try {
            flushPendingSignOut(token)
            refreshActivation()
        } catch (e: Exception) {
            setAuthError(errorMessage(e, "Sign out failed."))
        } finally {
            setAuthBusy(false)
        }
    }

    /**
     * Sent without a token, so it also works when signed out. The email is trimmed and lowercased,
     * so " Foo " becomes "foo". supportStatus ends up holding "Submitted" or the error text.
     */
    suspend fun submitSupportTicket(category: String, email: String, message: String, diagnosticLog: String?): Boolean {
        supportStatus.value = null
        return try {
            api.sendRequest(
                "/v1/support/tickets",
                mapOf(
                    "device_id" to currentDeviceId(),
                    "category" to category,
                    "email" to email.trim().lowercase(),
                    "message" to message.trim(),
                    "diagnostic_log" to diagnosticLog,
                    "app_version" to appVersion(),
                    "platform" to "android",
                ),
                null,
            )
            supportStatus.value = "Submitted"
            true
        } catch (e: Exception) {
            supportStatus.value = errorMessage(e, "Support ticket failed.")
            false
        }
    }

    /**
     * Refuses the current device locally without sending a request. On success it reloads the
     * device list so the cache and UI match the server.
     */
    suspend fun unbindDevice(targetDeviceId: String): Boolean {
        if (targetDeviceId == currentDeviceId()) {
            setDevicesError("The current device cannot be unbound.")
            return false
        }
        setDevicesError(null)
        return try {
            api.sendRequest(
                "/v1/devices/unbind",
                mapOf(
                    "device_id" to currentDeviceId(),
                    "target_device_id" to targetDeviceId,
                ),
                accessToken(),
            )
            loadDevices()
            true
        } catch (e: Exception) {
            setDevicesError(errorMessage(e, "Could not unbind this device."))
            false
        }
    }

    /**
     * Signs in through the given endpoint and installs the returned state. Any pending sign-out is
     * sent first, without a token, so the old session ends on the server before the new one
     * starts.
     */
    suspend fun authenticate(endpoint: String, username: String, password: String): Boolean {
        setAuthBusy(true)
        setAuthError(null)
        try {
            flushPendingSignOut(null)
            val state = api.requestAccountState(
                endpoint,
                mapOf(
                    "username" to username.lowercase(),
                    "password" to password,
                    "device_id" to currentDeviceId(),
                    "idfv_hash" to deviceIds.getDeviceIdentity(),
                ),
            )
            // clearSession bumps accountGeneration, so requests begun for the previous account
            // discard their results. It also removes the old tokens and credential before the new
            // ones are stored.
            clearSession()
            sessionState.value = state
            val newSession = state.auth
            val account = state.account
            if (newSession != null) {
                authSession = newSession
                sessionStore.saveSession(newSession)
            }
            // The credential is saved only when tokens came back and the returned username matches
            // the typed one, ignoring case.
            if (state.auth != null && account?.username?.lowercase() == username.lowercase()) {
                // Remembering the credential is best effort.
                try {
                    credentialStore.saveCredential(username.lowercase(), password)
                } catch (ignored: Throwable) {
                }
            }
            bootstrapCache.saveSessionState(state, currentDeviceId())
            devices.clear()
            // The list is reset to the cache for the new account before loadDevices fetches fresh
            // data.
            devices.addAll(deviceCache.loadBoundDevices(currentDeviceId(), account?.userId))
            loadDevices()
            loadReferralDetails()
            return true
        } catch (e: Exception) {
            setAuthError(errorMessage(e, "Authentication failed."))
            return false
        } finally {
            setAuthBusy(false)
        }
    }

    /**
     * referralBinding blocks a second bind while one is running. After success, the details and
     * the first history page are reloaded.
     */
    suspend fun bindReferralCode(code: String): Boolean {
        if (!isSignedIn() || referralBinding.value) return false
        referralBinding.value = true
        setReferralError(null)
        try {
            api.bindReferral(currentDeviceId(), code, accessToken())
            loadReferralDetails()
            loadReferralActivity(true)
            return true
        } catch (e: Exception) {
            setReferralError(errorMessage(e, "Could not bind this referral code."))
            return false
        } finally {
            referralBinding.value = false
        }
    }

    /**
     * Always bootstraps again, unlike ensureActivated, but first waits for any bootstrap already
     * running.
     */
    suspend fun refreshActivation() {
        bootstrapMutex.withLock {
            activateDevice()
        }
    }

    /**
     * Both callers here hold bootstrapMutex. It sends device facts, then stores the returned state
     * in memory and in the cache. It then either clears all account data when no account came back
     * or reloads the bound devices. Errors only set activationError.
     */
    suspend fun activateDevice() {
        isActivating.value = true
        activationError.value = null
        try {
            val deviceId = deviceIds.getOrCreateDeviceId()
            val idfvHash = deviceIds.getDeviceIdentity()
            deviceIdState.value = deviceId
            val state = requestBootstrap(
                mapOf(
                    "device_id" to deviceId,
                    "idfv_hash" to idfvHash,
                    "app_version" to appVersion(),
                    "platform" to "android",
                    "os_version" to Build.VERSION.RELEASE,
                )
            )
            // Read before sessionState is replaced, so the device cache of the account that just
            // went away can still be cleared.
            val previousAccountId = currentSession()?.account?.userId
            sessionState.value = state
            bootstrapCache.saveSessionState(state, deviceId)
            val account = state.account
            bootstrapped = true
            if (account == null) {
                clearSession()
                devices.clear()
                deviceCache.clearBoundDevices(deviceId, previousAccountId)
                referralDetails.value = null
                referralActivity.clear()
                referralCursor.value = null
            } else {
                // The cache is loaded only into an empty list, so a list already on screen is not
                // swapped out before loadDevices returns.
                if (devices.isEmpty()) {
                    devices.addAll(deviceCache.loadBoundDevices(deviceId, account.userId))
                }
                loadDevices()
            }
        } catch (e: Exception) {
            activationError.value = errorMessage(e, "Could not activate this device.")
        } finally {
            isActivating.value = false
        }
    }

    /**
     * After a success, bootstrapped stays true and later calls return at once. A failed bootstrap
     * leaves it false, so the next call tries again.
     */
    suspend fun ensureActivated() {
        bootstrapMutex.withLock {
            if (!bootstrapped) {
                activateDevice()
            }
        }
    }

    /**
     * Bootstraps with the current token. If the server rejects that token and the account has not
     * changed, it resets the account and retries once without a token.
     */
    suspend fun requestBootstrap(body: Map<String, Any?>): SessionState {
        flushPendingSignOut(null)
        val generation = accountGeneration
        try {
            val state = api.bootstrapDevice(accessToken(), body)
            // This CancellationException lands in the catch below, which rethrows it because the
            // generation no longer matches.
            if (generation != accountGeneration) {
                throw CancellationException("Account changed during bootstrap")
            }
            return state
        } catch (e: Exception) {
            // Any other error, or any error after an account change, reaches the caller unchanged.
            if (generation != accountGeneration || !isAuthFailure(e)) throw e
            // The session was rejected: drop it and bootstrap anonymously.
            resetAccount(true)
            // Sends the sign-out that resetAccount just marked, before the retry without a token.
            flushPendingSignOut(null)
            val retryGeneration = accountGeneration
            val state = api.bootstrapDevice(null, body)
            if (retryGeneration != accountGeneration) {
                throw CancellationException("Account changed during bootstrap")
            }
            return state
        }
    }

    /**
     * The request asks the server to sign out this device. On success the account is therefore
     * reset without marking a pending sign-out, and the device bootstraps again. An auth failure
     * resets with the sign-out marked.
     */
    suspend fun changePassword(newPassword: String): Boolean {
        setAuthBusy(true)
        setAuthError(null)
        try {
            api.sendRequest(
                "/v1/auth/change-password",
                mapOf(
                    "device_id" to currentDeviceId(),
                    "new_password" to newPassword,
                    "sign_out_current_device" to true,
                ),
                accessToken(),
            )
            resetAccount(false)
            refreshActivation()
            return true
        } catch (e: Exception) {
            if (isAuthFailure(e)) {
                resetAccount(true)
            }
            setAuthError(errorMessage(e, "Change password failed."))
            return false
        } finally {
            setAuthBusy(false)
        }
    }

    /**
     * Manual check. latestRelease keeps the fetched release only if it is newer than the installed
     * version, and the prompt shows it without asking the store whether to prompt.
     */
    suspend fun checkForUpdates() {
        if (checkingForUpdates.value) return
        setCheckingForUpdates(true)
        updateError.value = null
        try {
            val release = updateStore.fetchLatestRelease()
            latestRelease.value = if (isNewerRelease(updateStore.getInstalledVersionName(), release)) release else null
            updatePrompt.value = currentRelease()
            updateChecked.value = true
        } catch (e: Exception) {
            updateError.value = errorMessage(e, "Could not check for updates.")
        } finally {
            setCheckingForUpdates(false)
        }
    }

    /**
     * Shows the cached release first, then fetches only when the last successful check is old
     * enough and no other check is running. Every failure is swallowed.
     */
    suspend fun checkForUpdatesIfDue() {
        if (updateCheckStarted) return
        updateCheckStarted = true
        latestRelease.value = updateStore.getCachedRelease()
        updatePrompt.value = updateStore.getCachedRelease()?.takeIf { updateStore.shouldPromptUpdate(it) }
        // A missing entry reads as 0, so a first run goes on to fetch.
        val lastSuccessfulCheck = updateStore.prefs.getLong("last_successful_check", 0L)
        // At most one automatic check per day.
        if (System.currentTimeMillis() - lastSuccessfulCheck < 86_400_000L || checkingForUpdates.value) return
        setCheckingForUpdates(true)
        try {
            val release = updateStore.fetchLatestRelease()
            latestRelease.value = if (isNewerRelease(updateStore.getInstalledVersionName(), release)) release else null
            val current = currentRelease()
            // Unlike the manual check, this asks the update store before prompting.
            updatePrompt.value = if (current != null && updateStore.shouldPromptUpdate(current)) current else null
            updateChecked.value = true
        } catch (e: Exception) {
            // Automatic checks fail quietly.
        } finally {
            setCheckingForUpdates(false)
        }
    }

    /**
     * Bumps accountGeneration first, so every request that captured the old value treats its
     * result as stale. It then drops the tokens and the saved credential, leaving sessionState and
     * the caches to its callers.
     */
    fun clearSession() {
        accountGeneration++
        authSession = null
        sessionStore.prefs.edit().remove("session_v1").apply()
        (credentialStore.preferences as SharedPreferences).edit().remove("credential").commit()
    }

    /**
     * Wipes everything tied to the account: tokens, session state, devices, VPN config, referral
     * data, the bootstrap cache and the device cache. The account id is read first because
     * clearing sessionState would lose it.
     */
    fun resetAccount(markPendingSignOut: Boolean) {
        val accountId = currentSession()?.account?.userId
        if (markPendingSignOut) {
            // Remembered so the server-side sign-out is retried before the next request.
            pendingLogoutPrefs.edit().putBoolean(pendingLogoutKey, true).commit()
        }
        clearSession()
        sessionState.value = null
        devices.clear()
        vpnConfig.value = null
        referralDetails.value = null
        referralActivity.clear()
        referralCursor.value = null
        bootstrapped = false
        bootstrapCache.prefs.edit().remove(currentDeviceId()).apply()
        deviceCache.clearBoundDevices(currentDeviceId(), accountId)
    }

    /**
     * Returns the token to send, or null when signed out, after flushing any pending sign-out. For
     * example, a token expiring in five minutes is returned unchanged, while one expiring in one
     * minute is refreshed and saved.
     */
    suspend fun accessToken(): String? {
        return tokenRefreshMutex.withLock {
            flushPendingSignOut(null)
            val stored = sessionStore.loadSession()
            if (stored != null && stored != authSession) {
                authSession = stored
            }
            val session = authSession ?: return null
            // The token is reused while it stays valid for more than two minutes.
            if (session.expiresAtMs - System.currentTimeMillis() > 120_000L) {
                return session.accessToken
            }
            // A refresh that completes after the account changed is discarded and never saved.
            val generation = accountGeneration
            val refreshed = api.refreshToken(session.refreshToken)
            if (generation != accountGeneration) {
                throw CancellationException("Account changed during token refresh")
            }
            if (refreshed != null) {
                authSession = refreshed
                sessionStore.saveSession(refreshed)
            }
            refreshed!!.accessToken
        }
    }

    /**
     * Falls back to "1.0" when the package has no version name.
     */
    fun appVersion(): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "1.0"
    }

    /**
     * After the server confirms, it clears the same local state as resetAccount. It does not mark
     * a pending sign-out and does not bootstrap again.
     */
    suspend fun deleteAccount(password: String): Boolean {
        setAuthBusy(true)
        setAuthError(null)
        try {
            val accountId = currentSession()?.account?.userId
            api.sendRequest(
                "/v1/auth/delete-account",
                mapOf(
                    "device_id" to currentDeviceId(),
                    "password" to password,
                ),
                accessToken(),
            )
            clearSession()
            sessionState.value = null
            devices.clear()
            vpnConfig.value = null
            referralDetails.value = null
            referralActivity.clear()
            referralCursor.value = null
            bootstrapped = false
            bootstrapCache.prefs.edit().remove(currentDeviceId()).apply()
            deviceCache.clearBoundDevices(currentDeviceId(), accountId)
            return true
        } catch (e: Exception) {
            setAuthError(errorMessage(e, "Delete account failed."))
            return false
        } finally {
            setAuthBusy(false)
        }
    }

    /**
     * Records the dismissed version and the time in the update preferences, then hides the prompt
     * even when none was showing.
     */
    fun dismissUpdate() {
        val release = updatePrompt.value
        if (release != null) {
            updateStore.prefs.edit()
                .putString("last_dismissed_version", release.versionName)
                .putLong("last_dismissed_at", System.currentTimeMillis())
                .apply()
        }
        updatePrompt.value = null
    }

    /**
     * Sends the server sign-out only while the pending flag is set, then removes the flag with
     * commit. If the request throws, the flag stays set and the next caller retries.
     */
    suspend fun flushPendingSignOut(token: String?) {
        pendingSignOutMutex.withLock {
            if (pendingLogoutPrefs.getBoolean(pendingLogoutKey, false)) {
                api.sendRequest(
                    "/v1/auth/signout",
                    mapOf(
                        "device_id" to currentDeviceId(),
                        "idfv_hash" to deviceIds.getDeviceIdentity(),
                    ),
                    token,
                )
                pendingLogoutPrefs.edit().remove(pendingLogoutKey).commit()
            }
        }
    }

    fun currentRelease(): AppRelease? = latestRelease.value

    fun currentSession(): SessionState? = sessionState.value

    /**
     * True only when the server marked the session ok, the device is not blocked and data remains
     * or the plan is pro.
     */
    fun canConnect(): Boolean {
        val state = currentSession()
        return state != null && state.ok &&
            currentSession()?.device?.status != "blocked" && !isOutOfData()
    }

    fun currentDeviceId(): String = deviceIdState.value

    /**
     * Returns "Pending" while no bootstrap state exists.
     */
    fun remainingDataLabel(): String {
        val state = currentSession()
        if (state != null) {
            // For example, freeRemainingMb 512 gives "512 MB".
            return "${state.device.freeRemainingMb} MB"
        }
        return "Pending"
    }

    fun isPro(): Boolean = currentSession()?.plan?.tier == "pro"

    fun isAuthBusy(): Boolean = authBusy.value

    /**
     * Signed in here means the session state carries an account, not that tokens are stored.
     */
    fun isSignedIn(): Boolean = currentSession()?.account != null

    /**
     * Pro accounts are never out of data. With no session, freeRemainingMb counts as 1, so this is
     * false.
     */
    fun isOutOfData(): Boolean = !isPro() && (currentSession()?.device?.freeRemainingMb ?: 1) <= 0

    /**
     * Replaces the list with the server's copy and caches it under the current device and account.
     * For a signed-out caller it only clears the list and the error.
     */
    suspend fun loadDevices() {
        if (!isSignedIn()) {
            devices.clear()
            setDevicesError(null)
            return
        }
        devicesLoading.value = true
        setDevicesError(null)
        try {
            val list = api.listDevices(currentDeviceId(), accessToken())
            devices.clear()
            devices.addAll(list)
            deviceCache.saveBoundDevices(currentDeviceId(), currentSession()?.account?.userId, list)
        } catch (e: Exception) {
            setDevicesError(errorMessage(e, "Could not load devices."))
        } finally {
            devicesLoading.value = false
        }
    }

    /** The server's error code for a refused request, else the fallback text. */
    fun errorMessage(e: Exception, fallback: String): String =
        (e as? ApiException)?.message?.takeUnless { it.isBlank() } ?: fallback

    /** True when the server refused the session's tokens. */
    fun isAuthFailure(e: Exception): Boolean =
        e is ApiException && e.message in setOf("unauthorized", "invalid_refresh_token", "refresh_failed")
}
