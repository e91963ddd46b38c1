package unnamed

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import com.norvonix.vpn.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Where the app is: the screen shown. The root keeps one and provides it to the screens. */
class AppNavigation {
    @JvmField val screen = mutableStateOf("home")

    fun go(screen: String) { this.screen.value = screen }

    fun to(screen: String) = NoArgFunction0 { go(screen) }

    companion object {
        @JvmField val local = staticCompositionLocalOf<AppNavigation> { error("no navigation") }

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
        val context = Ui.context!!.applicationContext
        val nav = Nodes.remember(c) { AppNavigation() }
        val account = Nodes.remember(c) { AccountRepository(context) }
        val routes = Nodes.remember(c) { RouteRepository(context) }
        val app = AppState(nav, account, routes, c.rememberCoroutineScope())
        Nodes.effect(c, account) {
            account.ensureActivated()
            account.checkForUpdatesIfDue()
        }
        val screen = nav.screen.value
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
                        "support" -> page(c, nav) { support(it) }
                        else -> home(c, app)
                    }
                }
                val release = account.updatePrompt.value
                Nodes.group(c, if (release != null) 1 else 2) { if (release != null) update(it, account, release) }
            }
        }
    }

    /** A screen under the back bar, scrolling when it is taller than the window. */
    private fun page(c: Composer, nav: AppNavigation, content: (Composer) -> Unit) {
        Components.setLabel(nav.to("home"), c, 0)
        Layouts.column(c, EmptyModifier.fillWidth().weight().verticalScroll(Scrolls.rememberScrollState(c)).pad(16f, 4f, 16f, 24f),
            Arrange(14f, null), content = content)
    }

    private fun home(c: Composer, app: AppState) {
        val account = app.account
        val nav = app.nav
        Layouts.column(c, EmptyModifier.fillSize().verticalScroll(Scrolls.rememberScrollState(c)).pad(20f), Arrange(16f, null)) { c ->
            Texts.text(c, "Unlimited Links VPN", AppColors.textPrimary, 24, FontWeightValue.BOLD)
            Components.card(c) { c ->
                Layouts.column(c, EmptyModifier.pad(16f), Arrange(6f, null)) { c ->
                    AccountUi.infoRow(Localization.localize("Free Data"), account.remainingDataLabel(), c, 0)
                    val error = account.activationError.value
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

    /** The account card, the account's settings and their dialogs. */
    private fun account(c: Composer, app: AppState) {
        val password = Nodes.remember(c) { StateValue(null) }
        val missing = Nodes.remember(c) { StateValue(false) }
        val deleting = Nodes.remember(c) { StateValue(false) }
        val copied = Nodes.remember(c) { StateValue(false) }
        Components.card(c) { AccountPanel(app.account, app.nav.to("login"), app.nav.to("signup"), password, missing).content(it, 0) }
        Components.card(c) { deviceIdRow(it, app, copied) }
        val signedIn = app.account.isSignedIn()
        Nodes.group(c, if (signedIn) 1 else 2) { c ->
            if (signedIn) Components.card(c) { c ->
                val onNavigate = object : OneArgFunction {
                    override fun invoke(p1: Any?): Any? { if (p1 == 1) app.nav.go("password") else deleting.value = true; return Unit }
                }
                AccountSettingsContent(onNavigate, app.account, app.scope).invoke(Scopes, c, 0)
            }
        }
        Nodes.group(c, if (missing.value == true) 1 else 2) { c ->
            if (missing.value == true) alert(c, ContentBlockFunction(6), { ContentBlockFunction(7).invoke(it, 0) }, Localization.localize("OK")) { missing.value = false }
        }
        Nodes.group(c, if (deleting.value == true) 1 else 2) { if (deleting.value == true) deleteAccount(it, app, deleting) }
    }

    /** Copy device ID: the device id, or Pending, on the clipboard. */
    private fun deviceIdRow(c: Composer, app: AppState, copied: StateValue) =
        Components.settingsRow(R.drawable.ic_copy, Localization.localize("Copy device ID"), if (copied.value == true) "\u2713" else null, false, true, null,
            DispatchTask(Ui.context!!, app.account, copied, 4), c, 0, 0)

    /** A dialog: its title, its text and one button. */
    private fun alert(c: Composer, title: Function2<Any?, Any?, Any?>, body: (Composer) -> Unit, button: String, onClose: () -> Unit) =
        Layouts.dialog(c, NoArgFunction0(onClose), EmptyModifier.fillWidth().clip(Shapes.rounded(20f)).background(AppColors.card).pad(20f)) { c ->
            Layouts.column(c, EmptyModifier.fillWidth(), Arrange(14f, null)) { c ->
                title.invoke(c, 0)
                body(c)
                TextFields.button(c, button, onClick = onClose)
            }
        }

    /** Delete Account: the warning and the password that confirms it. */
    private fun deleteAccount(c: Composer, app: AppState, open: StateValue) {
        val password = Nodes.remember(c) { StateValue("") }
        Layouts.dialog(c, NoArgFunction0 { open.value = false }, EmptyModifier.fillWidth().clip(Shapes.rounded(20f)).background(AppColors.card).pad(20f)) { c ->
            Layouts.column(c, EmptyModifier.fillWidth(), Arrange(12f, null)) { c ->
                Texts.text(c, Localization.localize("Delete Account"), AppColors.textPrimary, 20, FontWeightValue.BOLD)
                ContentLambda(3, app.account.authError.value, password).invoke(Scopes, c, 0)
                TextFields.button(c, Localization.localize("Delete Account"), !app.account.isAuthBusy()) {
                    app.scope.launch { if (app.account.deleteAccount(password.value as String)) { open.value = false; app.nav.go("home") } }
                }
            }
        }
    }

    /** Change Password: the new password, then sign in again. */
    private fun changePassword(c: Composer, app: AppState) {
        val password = Nodes.remember(c) { StateValue("") }
        Texts.text(c, Localization.localize("Change Password"), AppColors.textPrimary, 22, FontWeightValue.BOLD)
        TextFields.textField(Localization.localize("New password"), password.value as String, StateSetter(password, 13), false, 0f, true, c, 0, 24)
        val error = app.account.authError.value
        Nodes.group(c, if (error != null) 1 else 2) { if (error != null) TextFields.hintText(Localization.localize(error), true, it, 0) }
        TextFields.button(c, Localization.localize("Change Password"), !app.account.isAuthBusy()) {
            app.scope.launch { if (app.account.changePassword(password.value as String)) app.nav.go("login") }
        }
    }

    /** Referral: its own screen, back bar included. */
    private fun referral(c: Composer, app: AppState) {
        val tab = Nodes.remember(c) { mutableIntStateOf(0) }
        val code = Nodes.remember(c) { StateValue(TextFieldValue("")) }
        Nodes.effect(c, app.account.isSignedIn()) {
            if (app.account.isSignedIn()) { app.account.loadReferralDetails(); app.account.loadReferralActivity(true) }
        }
        AccountScreenContent(app.nav.to("home"), app.account, app.nav.to("login"), app.nav.to("signup"), app.scope, Ui.context!!,
            NoArgFunction0 { app.account.setReferralError(null) }, app.account.referralError, tab, code, app.account.referralLoading).invoke(Scopes, c, 0)
    }

    /** Regions: Auto, then each route; the chosen one is ticked and kept. */
    private fun regions(c: Composer, app: AppState) {
        val routes = app.routes
        Nodes.effect(c, routes) {
            val locations = app.account.loadNodes()
            routes.refreshRoutes(app.account.nodes.value, locations.filterIsInstance<AppLocation>())
        }
        val auto = routes.getSelectionMode() == SelectionMode.Auto
        val selected = routes.selectedRoute()
        Components.card(c) { c ->
            Components.settingsRow(R.drawable.ic_globe, Localization.localize("Auto"), if (auto) "\u2713" else null, false, true, null,
                NoArgFunction0 { routes.setSelectionMode(SelectionMode.Auto) }, c, 0, 0)
            for (route in routes.availableRoutes(true)) {
                c.startReplaceableGroup(route.id)
                Components.settingsDivider(0, c)
                Components.settingsRow(R.drawable.ic_globe, route.displayLabel, if (!auto && route.groupKey == selected.groupKey) "\u2713" else null, false, true, null,
                    NoArgFunction0 {
                        routes.setSelectedRouteGroupKey(route.groupKey)
                        routes.setSelectedRouteId(route.id)
                        routes.setSelectionMode(SelectionMode.Manual)
                    }, c, 0, 0)
                c.endReplaceableGroup(false)
            }
        }
        val error = app.account.nodesError.value
        Nodes.group(c, if (error != null) 1 else 2) { if (error != null) TextFields.hintText(Localization.localize(error), true, it, 0) }
    }

    /** The update page over the screen: Update Now opens the release's APK, Not Now and \u00d7 put it off. */
    private fun update(c: Composer, account: AccountRepository, release: AppRelease) {
        val onDismiss = NoArgFunction0 { account.dismissUpdate() }
        Layouts.dialog(c, onDismiss, EmptyModifier.fillSize().clip(Shapes.rounded(24f)).background(AppColors.card)) { c ->
            val window = Ui.window.longValue
            Layouts.withConstraints(c, EmptyModifier.fillSize(), Ui.dp((window ushr 32).toInt()) - 32f, Ui.dp(window.toInt()) - 32f) { scope ->
                ContentLambda(0, NoArgFunction0 { Links.uriHandler().openUri(release.apkUrl) }, onDismiss).invoke(scope, c, 0)
            }
        }
    }

    /** Settings: the language, then the social, platform and legal links. */
    private fun settings(c: Composer) {
        UiComponents.matchRow(0, c)
        UiComponents.section(0, c)
        UiComponents.portListSection(0, c)
        UiComponents.horizontalProvider(0, c)
    }

    private fun language(c: Composer) = Components.card(c) { c ->
        val choose = object : OneArgFunction {
            override fun invoke(p1: Any?): Any? { Localization.choose(Ui.context!!, p1 as Language); return Unit }
        }
        ContentLambda(4, Localization.language.value, choose).invoke(Scopes, c, 0)
    }

    /** Log-in and sign-up: User ID and Password with their hints, and the button that sends them. */
    private fun logIn(c: Composer, app: AppState, signUp: Boolean) {
        val user = Nodes.remember(c) { StateValue("") }
        val password = Nodes.remember(c) { StateValue("") }
        val title = Localization.localize(if (signUp) "Sign up" else "Log in")
        Texts.text(c, title, AppColors.textPrimary, 22, FontWeightValue.BOLD)
        Components.card(c) { LoginFormContent(app.account.authError.value, true, null, user, password).c(Scopes, it, 0) }
        TextFields.button(c, title, !app.account.isAuthBusy()) {
            app.scope.launch {
                val endpoint = if (signUp) "/v1/auth/register" else "/v1/auth/login"
                if (app.account.authenticate(endpoint, user.value as String, password.value as String)) app.nav.go("account")
            }
        }
    }

    /** Message support: the contact fields and the message. */
    private fun support(c: Composer) {
        val email = Nodes.remember(c) { StateValue("") }
        val username = Nodes.remember(c) { StateValue("") }
        val deviceId = Nodes.remember(c) { StateValue("") }
        val message = Nodes.remember(c) { StateValue("") }
        ContentBlockFunction(8).invoke(c, 0)
        Components.card(c) { c ->
            Layouts.column(c, EmptyModifier.pad(16f), Arrange(12f, null)) { c ->
                LoginFormContent(true, null, email, username, deviceId).c(Scopes, c, 0)
                TextFields.textField(Localization.localize("Message"), message.value as String, StateSetter(message, 7), false, 0f, false, c, 0, 56)
            }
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

    @JvmStatic fun section(changed: Int, c: Composer) = links(c, 0)
    @JvmStatic fun horizontalProvider(changed: Int, c: Composer) = links(c, 1)
    @JvmStatic fun portListSection(changed: Int, c: Composer) = links(c, 2)

    private fun links(c: Composer, variant: Int) = Components.card(c) { SettingsRowsContent(Links.uriHandler(), variant).c(Scopes, it, 0) }
}
