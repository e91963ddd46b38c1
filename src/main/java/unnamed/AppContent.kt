package unnamed

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import com.norvonix.vpn.R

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

/** The root composable: the home screen and the way to every screen. */
object AppContent {
    @JvmField val root: ComposeContent = Composer.lambdaInstance(0x52a1, object : Function2<Any?, Any?, Any?> {
        override fun invoke(c: Any?, changed: Any?): Any? { app(c as Composer); return Unit }
    })

    fun app(c: Composer) {
        val nav = Nodes.remember(c) { AppNavigation() }
        val screen = nav.screen.value
        c.provide(AppNavigation.local, nav) { c ->
            Layouts.column(c, EmptyModifier.fillSize().background(AppColors.background)) { c ->
                Nodes.group(c, screen.hashCode()) { c ->
                    when (screen) {
                        "settings" -> page(c, nav) { settings(it) }
                        "language" -> page(c, nav) { language(it) }
                        "login", "signup" -> page(c, nav) { logIn(it, screen == "signup") }
                        "support" -> page(c, nav) { support(it) }
                        else -> home(c, nav)
                    }
                }
            }
        }
    }

    /** A screen under the back bar, scrolling when it is taller than the window. */
    private fun page(c: Composer, nav: AppNavigation, content: (Composer) -> Unit) {
        Components.setLabel(nav.to("home"), c, 0)
        Layouts.column(c, EmptyModifier.fillWidth().weight().verticalScroll(Scrolls.rememberScrollState(c)).pad(16f, 4f, 16f, 24f),
            Arrange(0, 14f, null), content = content)
    }

    private fun home(c: Composer, nav: AppNavigation) {
        Layouts.column(c, EmptyModifier.fillSize().verticalScroll(Scrolls.rememberScrollState(c)).pad(20f), Arrange(0, 16f, null)) { c ->
            Texts.text(c, "Unlimited Links VPN", AppColors.textPrimary, 24, FontWeightValue.BOLD)
            Components.card(c) { c ->
                Components.settingsRow(R.drawable.ic_person, Localization.localize("Log in"), ">", false, true, null, nav.to("login"), c, 0, 0)
                Components.settingsDivider(0, c)
                Components.settingsRow(R.drawable.ic_person, Localization.localize("Sign up"), ">", false, true, null, nav.to("signup"), c, 0, 0)
                Components.settingsDivider(0, c)
                Components.settingsRow(R.drawable.ic_send, Localization.localize("Message support"), ">", false, true, null, nav.to("support"), c, 0, 0)
                Components.settingsDivider(0, c)
                Components.settingsRow(R.drawable.ic_lock, Localization.localize("Settings"), ">", false, true, null, nav.to("settings"), c, 0, 0)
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

    /** Log-in and sign-up: User ID and Password with their hints. */
    private fun logIn(c: Composer, signUp: Boolean) {
        val user = Nodes.remember(c) { StateValue("") }
        val password = Nodes.remember(c) { StateValue("") }
        Texts.text(c, Localization.localize(if (signUp) "Sign up" else "Log in"), AppColors.textPrimary, 22, FontWeightValue.BOLD)
        Components.card(c) { LoginFormContent(null, true, null, user, password).c(Scopes, it, 0) }
    }

    /** Message support: the contact fields and the message. */
    private fun support(c: Composer) {
        val email = Nodes.remember(c) { StateValue("") }
        val username = Nodes.remember(c) { StateValue("") }
        val deviceId = Nodes.remember(c) { StateValue("") }
        val message = Nodes.remember(c) { StateValue("") }
        ContentBlockFunction(8).invoke(c, 0)
        Components.card(c) { c ->
            Layouts.column(c, EmptyModifier.pad(16f), Arrange(0, 12f, null)) { c ->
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
