/*
 * Builds the app's root composable and every screen it switches between. app creates the
 * navigation and the account and route repositories once, bundles them with a coroutine scope into
 * AppState, and passes that bundle to each screen function. AppNavigation.screen selects the
 * screen, and most screens are wrapped by page. Screens read repository state to draw and launch
 * repository suspend calls in the shared scope; several calls move navigation only when they
 * succeed. The update dialog draws over any screen while the account holds a release prompt, and
 * UiComponents and FormChecks supply the settings rows and the form validation rules.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import com.norvonix.vpn.NorvoNixVpnService
import com.norvonix.vpn.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Where the app is: the screen shown. The root keeps one and provides it to the screens. */
class AppNavigation {
    /**
     * Held in Compose state, so a write recomposes app, which reads it at the screen switch. Any
     * name the switch does not list falls through to the home screen.
     */
    @JvmField val screen = mutableStateOf("home")

    fun go(screen: String) { this.screen.value = screen }

    /**
     * Returns a lambda instead of navigating, so it can be passed as a click handler without
     * changing the screen during composition.
     */
    fun to(screen: String) = { go(screen) }

    companion object {
        /**
         * Reading this outside a provider throws; app provides it around all screen content, so
         * current only works below that point.
         */
        @JvmField val local = staticCompositionLocalOf<AppNavigation> { error("no navigation") }

        /**
         * Lets rows such as matchRow reach the navigation without being handed an AppState.
         */
        @JvmStatic fun current(c: Composer) = c.consume(local) as AppNavigation
    }
}

/** What the screens share: the navigation, the repositories and the root's scope. */
class AppState(
    @JvmField val nav: AppNavigation, @JvmField val account: AccountRepository,
    @JvmField val routes: RouteRepository, @JvmField val scope: CoroutineScope,
)

/** The root composable: the home screen and the way to every screen. */
object AppContent {
    @JvmField val root: ComposeContent = Composer.lambdaInstance(0x52a1, object : Function2<Any?, Any?, Any?> {
        override fun invoke(c: Any?, changed: Any?): Any? { app(c as Composer); return Unit }
    })

    fun app(c: Composer) {
        // The repositories remembered below keep the application context, which outlives any
        // single screen.
        val context = Ui.context!!.applicationContext
        // remember creates each instance once, and later recompositions reuse it, so repository
        // state survives screen switches.
        val nav = Nodes.remember(c) { AppNavigation() }
        val account = Nodes.remember(c) { AccountRepository(context) }
        val routes = Nodes.remember(c) { RouteRepository(context) }
        // The AppState is rebuilt on each recomposition, but its parts are the remembered
        // instances and one remembered scope, so every screen launches its work in the same scope.
        val app = AppState(nav, account, routes, c.rememberCoroutineScope())
        // Keyed on the remembered account, so this runs once: activation first, then the update
        // check.
        Nodes.effect(c, account) {
            account.ensureActivated()
            account.checkForUpdatesIfDue()
        }
        val pro = account.isPro()
        // Keyed on pro, so a change in the plan restarts the effect and the route list adds or
        // drops pro routes.
        Nodes.effect(c, pro) { routes.setIncludeProRoutes(pro) }
        val screen = nav.screen.value
        // The screen's group is keyed by the hash of its name, so state remembered in one screen
        // is not carried into another, and returning to a screen starts it fresh.
        c.provide(AppNavigation.local, nav) { c ->
            Layouts.column(c, EmptyModifier.fillSize().background(AppColors.background)) { c ->
                Nodes.group(c, screen.hashCode()) { c ->
                    when (screen) {
                        "account" -> page(c, nav) { account(it, app) }
                        "password" -> page(c, nav) { changePassword(it, app) }
                        "referral" -> referral(c, app)
                        "regions" -> page(c, nav) { regions(it, app) }
                        "settings" -> page(c, nav) { settings(it) }
                        "language" -> page(c, nav) { language(it) }
                        "login", "signup" -> page(c, nav) { logIn(it, app, screen == "signup") }
                        "support" -> page(c, nav) { support(it, app) }
                        else -> home(c, app)
                    }
                }
                // While a release is pending, its dialog is composed after the screen, so it
                // appears over whichever screen is shown.
                val release = account.updatePrompt.value
                Nodes.group(c, if (release != null) 1 else 2) { if (release != null) update(it, account, release) }
            }
        }
    }

    /** A screen under the back bar, scrolling when it is taller than the window. */
    private fun page(c: Composer, nav: AppNavigation, content: (Composer) -> Unit) {
        // The back bar always leads home, not to the previous screen. For example, backing out of
        // password goes home, not to account.
        Components.setLabel(nav.to("home"), c, 0)
        // weight lets the column fill the height left under the back bar, and the scroll applies
        // only when content exceeds it.
        Layouts.column(c, EmptyModifier.fillWidth().weight().verticalScroll(Scrolls.rememberScrollState(c)).pad(16f, 4f, 16f, 24f),
            Arrange(14f, null), content = content)
    }

    private fun home(c: Composer, app: AppState) {
        val account = app.account
        val nav = app.nav
        Layouts.column(c, EmptyModifier.fillSize().verticalScroll(Scrolls.rememberScrollState(c)).pad(20f), Arrange(16f, null)) { c ->
            Texts.text(c, "Unlimited Links VPN", AppColors.textPrimary, 24, FontWeightValue.BOLD)
            connectControl(c, app)
            Components.card(c) { c ->
                Layouts.column(c, EmptyModifier.pad(16f), Arrange(6f, null)) { c ->
                    AccountUi.infoRow(Localization.localize("Free Data"), account.remainingDataLabel(), c, 0)
                    val error = account.activationError.value
                    // Groups keyed 1 and 2 keep the shown and hidden cases in separate slots; the
                    // same pattern is used for every optional hint below.
                    Nodes.group(c, if (error != null) 1 else 2) { if (error != null) TextFields.hintText(Localization.localize(error), true, it, 0) }
                }
            }
            Components.card(c) { c ->
                Components.settingsRow(R.drawable.ic_globe, Localization.localize("Region"), app.routes.selectedRoute().displayLabel, false, true, null, nav.to("regions"), c, 0, 0)
                Components.settingsDivider(0, c)
                Components.settingsRow(R.drawable.ic_person, Localization.localize("Account"), ">", false, true, null, nav.to("account"), c, 0, 0)
                Components.settingsDivider(0, c)
                Components.settingsRow(R.drawable.ic_plan_pro, Localization.localize("Referral"), ">", false, true, null, nav.to("referral"), c, 0, 0)
                Components.settingsDivider(0, c)
                Components.settingsRow(R.drawable.ic_send, Localization.localize("Message support"), ">", false, true, null, nav.to("support"), c, 0, 0)
                Components.settingsDivider(0, c)
                Components.settingsRow(R.drawable.ic_lock, Localization.localize("Settings"), ">", false, true, null, nav.to("settings"), c, 0, 0)
            }
        }
    }

    /**
     * The connect control: the state the service broadcasts (its receiver is registered while the
     * screen shows), and the button that connects, after the user's consent, or disconnects.
     */
    private fun connectControl(c: Composer, app: AppState) {
        val context = Ui.context!!
        // Starts from the service's current static state, so the card is correct before any
        // broadcast arrives.
        val state = Nodes.remember(c) { mutableStateOf<Any?>(connectionState(NorvoNixVpnService.state)) }
        val error = Nodes.remember(c) { mutableStateOf<Any?>(null) }
        val pending = Nodes.remember(c) { mutableStateOf<Any?>(null) }
        val refreshed = Nodes.remember(c) { mutableStateOf<Any?>(false) }
        val refreshing = Nodes.remember(c) { mutableStateOf<Any?>(false) }
        // Keyed on the context. The receiver writes the connection state and the error states.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app, and the returned
        // DisposableAction is what runs when the effect is disposed.
        c.disposableEffect(context) {
            val receiver = Receiver(state, error)
            context.registerReceiver(receiver, IntentFilter("com.norvonix.vpn.STATE_CHANGED"), Context.RECEIVER_NOT_EXPORTED)
            DisposableAction(3, context, receiver)
        }
        // Runs the follow-up task after the service starts. It is reached from two paths: the
        // consent result below, or directly when no consent was pending.
        val started = { BuildersKt.launch(app.scope, null, UiCoroutineTask(app.account, app.routes, app.scope, state, refreshed, refreshing, null, 2), 3) }
        // The pending config is taken and cleared before the check, so a cancelled consent
        // discards it. Only RESULT_OK together with a config starts the service.
        val launcher = ActivityResults.rememberLauncher(c) { result ->
            val config = pending.value as SingBoxConfig?
            pending.value = null
            if (result == Activity.RESULT_OK && config != null) { startVpnService(context, config); started() }
        }
        val current = state.value as ConnectionState
        // Connecting counts as active, so pressing the button during an attempt disconnects.
        val active = current == ConnectionState.Connecting || current == ConnectionState.Connected
        Components.card(c) { c ->
            Layouts.column(c, EmptyModifier.pad(16f), Arrange(10f, null)) { c ->
                Texts.text(c, Localization.localize(current.name), AppColors.textPrimary, 18, FontWeightValue.SEMI_BOLD)
                // An error from the broadcast takes precedence over the account's config error.
                val message = (error.value ?: app.account.vpnConfigError.value) as String?
                Nodes.group(c, if (message != null) 1 else 2) { if (message != null) TextFields.hintText(Localization.localize(message), true, it, 0) }
                TextFields.button(c, Localization.localize(if (active) "Disconnect" else "Connect"),
                    active || (current != ConnectionState.Disconnecting && app.account.canConnect())) {
                    if (active) stopVpnService(context) else app.scope.launch {
                        // Clears the previous attempt's error before a new one.
                        error.value = null
                        val routes = app.routes
                        val route = routes.selectedRoute()
                        val mode = routes.getSelectionMode()
                        val manual = mode == SelectionMode.Manual
                        // In Auto mode the tier and location are sent as null, so the server
                        // chooses. The route's node id is sent whenever it exists. A null config
                        // ends the attempt.
                        val config = app.account.loadVpnConfig(mode.name.lowercase(), route.tier.takeIf { manual },
                            route.locationKey.takeIf { manual }, listOfNotNull(route.nodeId)) ?: return@launch
                        // join waits for the task that may open the consent dialog and fill
                        // pending. If pending is still empty afterwards, nothing waits on consent,
                        // so the start steps run here; otherwise the launcher result runs them.
                        BuildersKt.launch(this, null, UiCoroutineTask(config, routes, mode, context, launcher, pending, null), 3).join()
                        if (pending.value == null) started()
                    }
                }
            }
        }
    }

    /** The account card, the account's settings and their dialogs. */
    private fun account(c: Composer, app: AppState) {
        // null means the saved password is hidden (the eye button reads Show); missing drives the
        // alert, deleting the delete dialog, and copied the tick on the copy row.
        val password = Nodes.remember(c) { mutableStateOf<Any?>(null) }
        val missing = Nodes.remember(c) { mutableStateOf<Any?>(false) }
        val deleting = Nodes.remember(c) { mutableStateOf<Any?>(false) }
        val copied = Nodes.remember(c) { mutableStateOf<Any?>(false) }
        Components.card(c) { AccountPanel(app.account, app.nav.to("login"), app.nav.to("signup"), password, missing).content(it, 0) }
        Components.card(c) { deviceIdRow(it, app, copied) }
        val signedIn = app.account.isSignedIn()
        Nodes.group(c, if (signedIn) 1 else 2) { c ->
            if (signedIn) Components.card(c) { c ->
                val onNavigate = object : Function1<Any?, Any?> {
                    // 1 opens Change Password; any other destination, 2 in practice, opens the
                    // delete dialog.
                    override fun invoke(p1: Any?): Any? { if (p1 == 1) app.nav.go("password") else deleting.value = true; return Unit }
                }
                AccountSettingsContent(onNavigate, app.account, app.scope).invoke(Scopes, c, 0)
            }
            if (signedIn) Components.card(c) { devices(it, app) }
        }
        Nodes.group(c, if (missing.value == true) 1 else 2) { c ->
            if (missing.value == true) alert(c, ContentBlockFunction(6), { ContentBlockFunction(7).invoke(it, 0) }, Localization.localize("OK")) { missing.value = false }
        }
        Nodes.group(c, if (deleting.value == true) 1 else 2) { if (deleting.value == true) deleteAccount(it, app, deleting) }
    }

    /** The account's devices: another one is unbound with a tap, the current one never. */
    private fun devices(c: Composer, app: AppState) {
        val account = app.account
        Texts.text(c, Localization.localize("Devices"), AppColors.textSecondary, 13, m = EmptyModifier.pad(16f, 12f, 16f, 0f))
        for (device in account.devices) {
            // Each row's group is keyed by its device id, so a row keeps its slots when the list
            // changes order.
            c.startReplaceableGroup(device.deviceId.hashCode())
            val current = device.deviceId == account.currentDeviceId()
            // Example: platform android and id abcdef123456 give "android abcdef12". A null
            // platform leaves only the first 8 characters of the id. The current device's row is
            // disabled, so it cannot be unbound.
            Components.settingsRow(R.drawable.ic_card, listOfNotNull(device.platform, device.deviceId.take(8)).joinToString(" "),
                Localization.localize(if (current) "This device" else "Unbind"), false, !current, null,
                { app.scope.launch { account.unbindDevice(device.deviceId) } }, c, 0, 0)
            c.endReplaceableGroup(false)
        }
        val error = account.devicesError.value
        Nodes.group(c, if (error != null) 1 else 2) { if (error != null) TextFields.hintText(Localization.localize(error), true, it, 0) }
    }

    /** Copy device ID: the device id, or Pending, on the clipboard. */
    private fun deviceIdRow(c: Composer, app: AppState, copied: MutableState<Any?>) =
        Components.settingsRow(R.drawable.ic_copy, Localization.localize("Copy device ID"), if (copied.value == true) "\u2713" else null, false, true, null,
            DispatchTask(Ui.context!!, app.account, copied, 4), c, 0, 0)

    /** A dialog: its title, its text and one button. */
    private fun alert(c: Composer, title: Function2<Any?, Any?, Any?>, body: (Composer) -> Unit, button: String, onClose: () -> Unit) =
        Layouts.dialog(c, onClose, EmptyModifier.fillWidth().clip(Shapes.rounded(20f)).background(AppColors.card).pad(20f)) { c ->
            Layouts.column(c, EmptyModifier.fillWidth(), Arrange(14f, null)) { c ->
                title.invoke(c, 0)
                body(c)
                // The button calls the same onClose as dismissing the dialog.
                TextFields.button(c, button, onClick = onClose)
            }
        }

    /** Delete Account: the warning and the password that confirms it. */
    private fun deleteAccount(c: Composer, app: AppState, open: MutableState<Any?>) {
        // Remembered inside the dialog's group, so each opening starts with an empty password.
        val password = Nodes.remember(c) { mutableStateOf<Any?>("") }
        Layouts.dialog(c, { open.value = false }, EmptyModifier.fillWidth().clip(Shapes.rounded(20f)).background(AppColors.card).pad(20f)) { c ->
            Layouts.column(c, EmptyModifier.fillWidth(), Arrange(12f, null)) { c ->
                Texts.text(c, Localization.localize("Delete Account"), AppColors.textPrimary, 20, FontWeightValue.BOLD)
                ContentLambda(3, app.account.authError.value, password).invoke(Scopes, c, 0)
                // Disabled while an auth call runs, so the request is not sent twice.
                TextFields.button(c, Localization.localize("Delete Account"), !app.account.isAuthBusy()) {
                    app.scope.launch {
                        // Only on success does the dialog close, go home and refresh activation,
                        // in that order.
                        if (app.account.deleteAccount(password.value as String)) { open.value = false; app.nav.go("home"); app.account.refreshActivation() }
                    }
                }
            }
        }
    }

    /** Change Password: the new password, then sign in again. */
    private fun changePassword(c: Composer, app: AppState) {
        val password = Nodes.remember(c) { mutableStateOf<Any?>("") }
        Texts.text(c, Localization.localize("Change Password"), AppColors.textPrimary, 22, FontWeightValue.BOLD)
        TextFields.textField(Localization.localize("New password"), password.value as String, StateSetter(password, 13), false, 0f, true, c, 0, 24)
        val error = app.account.authError.value
        Nodes.group(c, if (error != null) 1 else 2) { if (error != null) TextFields.hintText(Localization.localize(error), true, it, 0) }
        TextFields.button(c, Localization.localize("Change Password"), !app.account.isAuthBusy()) {
            // On success the screen moves to log-in, because the user must sign in again.
            app.scope.launch { if (app.account.changePassword(password.value as String)) app.nav.go("login") }
        }
    }

    /** Referral: its own screen, back bar included. */
    private fun referral(c: Composer, app: AppState) {
        val tab = Nodes.remember(c) { mutableIntStateOf(0) }
        val code = Nodes.remember(c) { mutableStateOf<Any?>(TextFieldValue("")) }
        // Keyed on signed-in state, so signing in while this screen shows also loads the details
        // and the activity.
        Nodes.effect(c, app.account.isSignedIn()) {
            if (app.account.isSignedIn()) { app.account.loadReferralDetails(); app.account.loadReferralActivity(true) }
        }
        // Referral builds its whole screen, back bar included, which is why it skips page.
        AccountScreenContent(app.nav.to("home"), app.account, app.nav.to("login"), app.nav.to("signup"), app.scope, Ui.context!!,
            { app.account.setReferralError(null) }, app.account.referralError, tab, code, app.account.referralLoading).invoke(Scopes, c, 0)
    }

    /** Regions: Auto, then each route; the chosen one is ticked and kept. */
    private fun regions(c: Composer, app: AppState) {
        val routes = app.routes
        // Runs on entering the screen: loads the nodes, then rebuilds the routes from the node
        // list and only those locations that are AppLocation.
        Nodes.effect(c, routes) {
            val locations = app.account.loadNodes()
            routes.refreshRoutes(app.account.nodes.value, locations.filterIsInstance<AppLocation>())
        }
        val auto = routes.getSelectionMode() == SelectionMode.Auto
        val selected = routes.selectedRoute()
        val running = Nodes.remember(c) { mutableStateOf<Any?>(false) }
        // A count above zero shows as seconds and disables the row. For example, 5 shows "5s". The
        // row is enabled only when no test is running and the count is 0.
        val wait = routes.pendingTestCount.intValue
        Components.card(c) { c ->
            Components.settingsRow(R.drawable.ic_send, Localization.localize("Speed test"), if (routes.isTesting) Localization.localize("Testing...")
                else if (wait > 0) "${wait}s" else null, false, running.value != true && wait == 0, null,
                { BuildersKt.launch(app.scope, null, ServerRefreshBlock(routes, app.account, app.scope, running, null), 3) }, c, 0, 0)
        }
        Components.card(c) { c ->
            Components.settingsRow(R.drawable.ic_globe, Localization.localize("Auto"), if (auto) "\u2713" else null, false, true, null,
                { routes.setSelectionMode(SelectionMode.Auto); routes.saveSelection() }, c, 0, 0)
            for (route in routes.availableRoutes(routes.includePro.value)) {
                c.startReplaceableGroup(route.id)
                Components.settingsDivider(0, c)
                // Untested gives null; tested at 42 gives "42 ms"; tested with no latency gives an
                // em dash.
                val latency = if (route.didTestLatency) route.latencyMs?.let { "$it ms" } ?: "\u2014" else null
                // The tick compares group keys, so in Manual mode any route sharing the selected
                // route's group is ticked.
                val mark = if (!auto && route.groupKey == selected.groupKey) "\u2713" else null
                // Example: "42 ms  ✓". When both parts are null the joined string is empty, so the
                // value becomes null.
                Components.settingsRow(R.drawable.ic_globe, route.displayLabel, listOfNotNull(latency, mark).joinToString("  ").ifEmpty { null }, false, true, null,
                    {
                        // Group key and id are set before switching to Manual, and the selection
                        // is saved last.
                        routes.setSelectedRouteGroupKey(route.groupKey)
                        routes.setSelectedRouteId(route.id)
                        routes.setSelectionMode(SelectionMode.Manual)
                        routes.saveSelection()
                    }, c, 0, 0)
                c.endReplaceableGroup(false)
            }
        }
        val error = app.account.nodesError.value
        Nodes.group(c, if (error != null) 1 else 2) { if (error != null) TextFields.hintText(Localization.localize(error), true, it, 0) }
    }

    /** The update page over the screen: Update Now opens the release's APK, Not Now and \u00d7 put it off. */
    private fun update(c: Composer, account: AccountRepository, release: AppRelease) {
        val onDismiss = { account.dismissUpdate() }
        Layouts.dialog(c, onDismiss, EmptyModifier.fillSize().clip(Shapes.rounded(24f)).background(AppColors.card)) { c ->
            val window = Ui.window.longValue
            // The window value packs two 32-bit halves. The high half (ushr 32) and the low half
            // (toInt) are each converted by Ui.dp and reduced by 32.
            Layouts.withConstraints(c, EmptyModifier.fillSize(), Ui.dp((window ushr 32).toInt()) - 32f, Ui.dp(window.toInt()) - 32f) { scope ->
                ContentLambda(0, { Links.uriHandler().openUri(release.apkUrl) }, onDismiss).invoke(scope, c, 0)
            }
        }
    }

    /** Settings: the language, then the social, platform and legal links. */
    private fun settings(c: Composer) {
        // The language row comes first, then link variants 0, 2 and 1, in that order.
        UiComponents.matchRow(0, c)
        UiComponents.section(0, c)
        UiComponents.portListSection(0, c)
        UiComponents.horizontalProvider(0, c)
    }

    private fun language(c: Composer) = Components.card(c) { c ->
        val choose = object : Function1<Any?, Any?> {
            override fun invoke(p1: Any?): Any? { Localization.choose(Ui.context!!, p1 as Language); return Unit }
        }
        // The current language is passed in so the list can mark it; choose casts the picked item
        // to Language.
        ContentLambda(4, Localization.language.value, choose).invoke(Scopes, c, 0)
    }

    /** Log-in and sign-up: User ID and Password with their hints, and the button that sends them. */
    private fun logIn(c: Composer, app: AppState, signUp: Boolean) {
        val user = Nodes.remember(c) { mutableStateOf<Any?>("") }
        val password = Nodes.remember(c) { mutableStateOf<Any?>("") }
        // Stays false until the first press, so no format hints appear before the user submits.
        val checked = Nodes.remember(c) { mutableStateOf<Any?>(false) }
        val userOk = FormChecks.userId(user.value as String)
        val passwordOk = FormChecks.password(password.value as String)
        // Once checked, the format hint replaces the server's auth error for this field.
        val userError = if (checked.value == true && !userOk) "User ID must be 6-20 letters or numbers." else app.account.authError.value
        val passwordError = if (checked.value == true && !passwordOk) "6-20 characters, letters, numbers, or symbols; no spaces." else null
        val title = Localization.localize(if (signUp) "Sign up" else "Log in")
        Texts.text(c, title, AppColors.textPrimary, 22, FontWeightValue.BOLD)
        Components.card(c) { LoginFormContent(userError, true, passwordError, user, password).invoke(Scopes, it, 0) }
        TextFields.button(c, title, !app.account.isAuthBusy()) {
            // Set even when input is invalid, so the hints appear; the request is sent only when
            // both fields pass.
            checked.value = true
            if (userOk && passwordOk) app.scope.launch {
                val endpoint = if (signUp) "/v1/auth/register" else "/v1/auth/login"
                // Success opens the account screen; failure stays here and shows authError.
                if (app.account.authenticate(endpoint, user.value as String, password.value as String)) app.nav.go("account")
            }
        }
    }

    /**
     * Message support: the reply address, the account and the device it was on, and the message,
     * sent as a ticket with the diagnostics report.
     */
    private fun support(c: Composer, app: AppState) {
        val email = Nodes.remember(c) { mutableStateOf<Any?>("") }
        val username = Nodes.remember(c) { mutableStateOf<Any?>("") }
        val deviceId = Nodes.remember(c) { mutableStateOf<Any?>("") }
        val message = Nodes.remember(c) { mutableStateOf<Any?>("") }
        val sending = Nodes.remember(c) { mutableStateOf<Any?>(false) }
        val address = email.value as String
        val user = username.value as String
        // The username is optional: "" passes, while "abc" is flagged as too short.
        val userBad = user.isNotEmpty() && !FormChecks.userId(user)
        ContentBlockFunction(8).invoke(c, 0)
        Components.card(c) { c ->
            Layouts.column(c, EmptyModifier.pad(16f), Arrange(12f, null)) { c ->
                LoginFormContent(address.isNotEmpty() && !FormChecks.email(address), if (userBad) "invalid_username" else null, email, username, deviceId).invoke(Scopes, c, 0)
                TextFields.textField(Localization.localize("Message"), message.value as String, StateSetter(message, 7), false, 0f, false, c, 0, 56)
            }
        }
        val status = app.account.supportStatus.value
        // Shown with the error flag unless the status is Submitted.
        Nodes.group(c, if (status != null) 1 else 2) { if (status != null) TextFields.hintText(Localization.localize(status), status != "Submitted", it, 0) }
        // Needs a valid email, no flagged username, a non-blank message, and no send already
        // running.
        TextFields.button(c, Localization.localize("Send"), sending.value != true && FormChecks.email(address) && !userBad && (message.value as String).isNotBlank()) {
            // Only non-blank fields become labelled lines, and the message is appended last. For
            // example, username user01 with a blank device id gives "Account username:
            // user01\nHello".
            val text = listOf("Account username" to user, "Previous device ID" to deviceId.value as String).filter { it.second.isNotBlank() }
                .map { it.first + ": " + it.second } + (message.value as String)
            // Sends with the general category, and hands the task a callback that empties the
            // message field.
            BuildersKt.launch(app.scope, null, UiCoroutineTask(app.account, address, { message.value = "" }, sending,
                mutableStateOf<Any?>("general"), mutableStateOf<Any?>(text.joinToString("\n")), null, 1), 3)
        }
    }
}

/** The settings screen's parts: the language row and the three groups of link rows. */
object UiComponents {
    @JvmField val textColor = AppColors.textPrimary

    /** A "How it works" line: its icon and text. */
    @JvmStatic fun featureRow(icon: Int, text: String, c: Composer, changed: Int) =
        Layouts.row(c, EmptyModifier.fillWidth(), align = Alignments.Start) { c ->
            Images.image(PainterRes(icon), null, EmptyModifier.size(20f), null, null, 1f, TintFilter(AppColors.accent, 5), c, 0, 0)
            Spacers.spacer(c, EmptyModifier.width(12f))
            Texts.text(c, text, AppColors.textSecondary, 14, m = EmptyModifier.weight())
        }

    /** The language row, showing the chosen language. */
    @JvmStatic fun matchRow(changed: Int, c: Composer) = Components.card(c) {
        Components.settingsRow(R.drawable.ic_globe, Localization.localize("Language"), Localization.language.value.label, false, true, null,
            AppNavigation.current(c).to("language"), it, 0, 0)
    }

    /**
     * Each of these draws one card of link rows, chosen by the variant passed to links.
     */
    @JvmStatic fun section(changed: Int, c: Composer) = links(c, 0)
    @JvmStatic fun horizontalProvider(changed: Int, c: Composer) = links(c, 1)
    @JvmStatic fun portListSection(changed: Int, c: Composer) = links(c, 2)

    /**
     * Passes the platform URI handler so rows can open their links.
     */
    private fun links(c: Composer, variant: Int) = Components.card(c) { SettingsRowsContent(Links.uriHandler(), variant).invoke(Scopes, it, 0) }
}

/** The checks the forms state in their hints. */
object FormChecks {
    /**
     * The whole text must be 6 to 20 ASCII letters or digits; "abc_123" fails on the underscore.
     */
    fun userId(text: String) = text.matches(Regex("[A-Za-z0-9]{6,20}"))
    /**
     * Any 6 to 20 characters that are not whitespace, symbols included.
     */
    fun password(text: String) = text.matches(Regex("\\S{6,20}"))
    fun email(text: String) = text.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
}
