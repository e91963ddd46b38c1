/*
 * Provides the shared Compose pieces for the app's screens. AppColors is the single palette, and
 * the colour fields of Components, AccountUi and AppUi point back to it. Settings rows, dividers,
 * text fields and buttons are built here. The referral pieces read their state from
 * AccountRepository each time they compose. Every button goes through AccountUi.primaryButton, and
 * AppUi forwards its fields and rows to TextFields and Components. Several functions take a
 * defaults bit mask, in which a set bit replaces one parameter with its default.
 */
package unnamed

import kotlinx.coroutines.launch

/** The app's colours, as Compose packs them. */
object AppColors {
    @JvmField val background = Ui.color(0xFFF4F7F5)
    @JvmField val card = Ui.color(0xFFFFFFFF)
    @JvmField val textPrimary = Ui.color(0xFF1C2430)
    @JvmField val textSecondary = Ui.color(0xFF5E6B73)
    @JvmField val accent = Ui.color(0xFF1F9D6A)
    @JvmField val accentTint = Ui.color(0xFFDDF1E8)
    @JvmField val onAccent = Ui.color(0xFFFFFFFF)
    @JvmField val divider = Ui.color(0xFFE1E7E4)
    @JvmField val danger = Ui.color(0xFFD64545)
}

/** The settings rows and their dividers, shared by every list of rows. */
object Components {
    /**
     * These four fields hold the same values as AppColors, so any change made there also shows in
     * every settings row.
     */
    @JvmField val successColor = AppColors.accent
    @JvmField val titleColor = AppColors.textPrimary
    @JvmField val subtitleColor = AppColors.textSecondary
    @JvmField val dividerColor = AppColors.divider

    /** A row: icon, title, trailing text; a destructive row is red, a disabled one greyed and not clickable. */
    @JvmStatic fun settingsRow(
        icon: Int, title: String, trailing: String?, destructive: Boolean, enabled: Boolean, modifier: Modifier?,
        onClick: Function0<*>, c: Composer, changed: Int, defaults: Int,
    ) {
        // When defaults has bit 8 set, destructive is ignored and the row is not red. When bit 16
        // is set, enabled is ignored and the row is on. For example, defaults 24 gives a normal,
        // clickable row whatever the two flags say, while defaults 0 uses both flags as passed.
        val red = (defaults and 8) == 0 && destructive
        val on = (defaults and 16) != 0 || enabled
        val tint = if (red) AppColors.danger else AppColors.accent
        // The clickable modifier gets on, so a disabled row still draws but ignores taps. The icon
        // is tinted danger for a red row and accent otherwise.
        Layouts.row(c, modifier.fillWidth().clickable(on, onClick).pad(16f, 14f)) { c ->
            Images.image(PainterRes(icon), null, EmptyModifier.size(20f), null, null, 1f, TintFilter(tint, 5), c, 0, 0)
            Spacers.spacer(c, EmptyModifier.width(14f))
            // Red is checked before on, so a destructive row that is also disabled keeps the
            // danger colour rather than turning grey. weight() lets the title take the space left
            // between the icon and the trailing text.
            Texts.text(c, title, if (red) AppColors.danger else if (on) AppColors.textPrimary else AppColors.textSecondary, 15, m = EmptyModifier.weight())
            // Group keys 1 and 2 keep the branch with trailing text apart from the branch without
            // it.
            Nodes.group(c, if (trailing != null) 1 else 2) { if (trailing != null) Texts.text(it, trailing, AppColors.textSecondary, 14) }
        }
    }

    /**
     * Every settings divider is inset. The 50 start padding in Dividers equals the row's 16
     * leading padding plus the 20 icon plus the 14 spacer, so the line begins where the title
     * begins.
     */
    @JvmStatic fun settingsDivider(changed: Int, c: Composer) = Dividers.divider(true, c, changed)

    /** The back bar: a tap on it goes back. */
    @JvmStatic fun setLabel(onBack: Function0<*>, c: Composer, changed: Int) =
        Layouts.row(c, EmptyModifier.fillWidth().clickable(onClick = onBack).pad(16f, 14f)) {
            Texts.text(it, "\u2039 " + Localization.localize("Back"), AppColors.accent, 16, FontWeightValue.SEMI_BOLD)
        }

    /**
     * An 8-high vertical gap between sections.
     */
    @JvmStatic fun spacer(changed: Int, c: Composer) = Spacers.spacer(c, EmptyModifier.height(8f))

    @JvmStatic fun signInPrompt(changed: Int, c: Composer) =
        Texts.text(c, Localization.localize("Log in to get your referral code and invite friends."), AppColors.textSecondary, 15)

    /** Log in and Sign up, for a signed-out screen. */
    @JvmStatic fun signInButton(onLogIn: Function0<*>, onSignUp: Function0<*>, c: Composer, changed: Int) =
        Layouts.column(c, EmptyModifier.fillWidth(), Arrange(10f, null)) { c ->
            AccountUi.primaryButton(Localization.localize("Log in"), true, onLogIn, c, 0, 0)
            // Both buttons are always enabled and sit 10 apart in a full-width column.
            AccountUi.primaryButton(Localization.localize("Sign up"), true, onSignUp, c, 0, 0)
        }

    /** The referral tabs, Invite and Rewards; a tap hands the tab's index to onSelect. */
    @JvmStatic fun itemsList(selected: Int, onSelect: Function1<Any?, *>, c: Composer, changed: Int) =
        Layouts.row(c, EmptyModifier.fillWidth().clip(Shapes.rounded(12f)).background(AppColors.card)) { c ->
            listOf("Invite", "Rewards").forEachIndexed { index, label ->
                Layouts.box(c, EmptyModifier.weight().background(if (index == selected) AppColors.accentTint else AppColors.card)
                    .clickable { onSelect.invoke(index) }.pad(0f, 12f), Layouts.middle) {
                    // The labels stay as English keys in the list and are localized only when
                    // drawn. onSelect receives the index, not the label: 0 for Invite and 1 for
                    // Rewards. The selected tab uses accent text on accentTint, and the other uses
                    // secondary text on card.
                    Texts.text(it, Localization.localize(label), if (index == selected) AppColors.accent else AppColors.textSecondary, 15, FontWeightValue.SEMI_BOLD)
                }
            }
        }

    /** The own code (copied on tap), the friend's code to bind (once), and how it works. */
    @JvmStatic fun planCard(
        repository: AccountRepository, code: TextFieldValue, onCodeChange: Function1<Any?, *>, loading: Boolean,
        onCopy: Function1<Any?, *>, onBind: Function0<*>, onDismiss: Function0<*>, c: Composer, changed: Int,
    ) {
        // Details are read once per composition. Null means none are loaded yet, which hides the
        // copy row here and the code in header.
        val details = repository.referralDetails.value
        card(c) { c ->
            header(repository, c, 0)
            // The copy row exists only when details exist and is disabled while loading is true. A
            // tap hands the referral code itself to onCopy.
            Nodes.group(c, if (details != null) 1 else 2) { c ->
                if (details != null) settingsRow(com.norvonix.vpn.R.drawable.ic_copy, Localization.localize("Copy code"), null, false, !loading, null,
                    { onCopy.invoke(details.referralCode) }, c, 0, 0)
            }
        }
        // With no bound referral, or no details at all, the card offers the field and Bind.
        // Otherwise it only shows the bound code.
        val bound = details?.boundReferral
        Nodes.group(c, if (bound == null) 1 else 2) { c ->
            card(c) { c ->
                Layouts.column(c, EmptyModifier.pad(16f), Arrange(12f, null)) { c ->
                    if (bound != null) {
                        Texts.text(c, Localization.localize("Bound code") + ": " + bound.code, AppColors.textPrimary, 15)
                    } else {
                        // Defaults 56 sets bits 8, 16 and 32, so textField ignores the passed
                        // false, 0f and false and uses no error, no top padding and plain text.
                        // Each edit wraps the new text in a TextFieldValue for onCodeChange and
                        // then calls onDismiss.
                        TextFields.textField(Localization.localize("Friend's code"), code.text.content, object : Function1<Any?, Any?> {
                            override fun invoke(p1: Any?): Any? { onCodeChange.invoke(TextFieldValue(p1 as String)); onDismiss.invoke(); return Unit }
                        }, false, 0f, false, c, 0, 56)
                        // Bind is enabled only while repository.referralBinding is false.
                        AccountUi.primaryButton(Localization.localize("Bind"), !repository.referralBinding.value, onBind, c, 0, 0)
                    }
                }
            }
        }
        // The third card is drawn whatever the details are, filled by the ContentBlockFunction
        // built with 4.
        card(c) { ContentBlockFunction(4).invoke(it, 0) }
    }

    /** The own code and how many friends it has brought, or the placeholder while none is loaded. */
    @JvmStatic fun header(repository: AccountRepository, c: Composer, changed: Int) {
        val details = repository.referralDetails.value
        Layouts.column(c, EmptyModifier.fillWidth().pad(16f), Arrange(6f, null)) { c ->
            Texts.text(c, Localization.localize("Your code"), AppColors.textSecondary, 13)
            // Without details, the ContentBlockFunction built with 5 takes the code's place. With
            // details, the code is shown in a monospace font.
            Nodes.group(c, if (details == null) 1 else 2) { c ->
                if (details == null) ContentBlockFunction(5).invoke(c, 0)
                else Texts.text(details.referralCode, null, AppColors.textPrimary, TextUnits.sp(18), FontWeightValue.SEMI_BOLD, FontFamily.monospace, TextUnits.sp(1), null, 0L, 0, true, 0, 0, null, c, 0, 0, 0)
            }
            // For invitedCount 2 and maxInvitees 5, the line reads the localized Invited followed
            // by 2/5.
            if (details != null) Texts.text(c, Localization.localize("Invited") + " ${details.invitedCount}/${details.maxInvitees}", AppColors.textSecondary, 13)
        }
    }

    /** The rewards tab: the reward rows, the next page on request, or a word that there are none. */
    @JvmStatic fun emptyState(repository: AccountRepository, c: Composer, changed: Int) {
        // The scope is kept by the composer, so each Load more tap launches its load on the same
        // scope rather than on one made per recomposition.
        val scope = c.rememberCoroutineScope()
        // An empty activity list shows the no-rewards text instead of the rewards card.
        val empty = repository.referralActivity.isEmpty()
        Nodes.group(c, if (empty) 1 else 2) { c ->
            if (empty) Texts.text(c, Localization.localize("No rewards yet."), AppColors.textSecondary, 15)
            else card(c) { AccountSectionContent(repository).invoke(it, 0) }
        }
        // A non-null cursor means another page can be requested. The button is disabled while
        // referralLoading is true, and each tap calls loadReferralActivity with false.
        Nodes.group(c, if (repository.referralCursor.value != null) 1 else 2) { c ->
            if (repository.referralCursor.value != null) TextFields.button(c, Localization.localize("Load more"), !repository.referralLoading.value) {
                scope.launch { repository.loadReferralActivity(false) }
            }
        }
    }

    /**
     * Reward icons are 24 square and tinted accent, like the row icons.
     */
    @JvmStatic fun rewardIcon(icon: Int, c: Composer, changed: Int) =
        Images.image(PainterRes(icon), null, EmptyModifier.size(24f), null, null, 1f, TintFilter(AppColors.accent, 5), c, 0, 0)

    /** Reward days, for example "3 days". */
    @JvmStatic fun formatPoints(days: Int) = "$days " + Localization.localize("days")

    /** A card of rows: white, rounded, full width. */
    fun card(c: Composer, content: (Composer) -> Unit) =
        Layouts.column(c, EmptyModifier.fillWidth().clip(Shapes.rounded(16f)).background(AppColors.card), content = content)
}

object Dividers {
    /** A hairline between rows; inset lines start after the row's icon. */
    @JvmStatic fun divider(inset: Boolean, c: Composer, changed: Int) =
        Lines.horizontal(EmptyModifier.pad(if (inset) 50f else 0f, 0f, 0f, 0f), 1f, AppColors.divider, c)
}

/** Labelled text fields and the hint or error line under them. */
object TextFields {
    /**
     * Bits of defaults replace parameters: bit 8 drops isError, bit 16 sets the top padding to 0,
     * and bit 32 drops password. A null value shows as an empty field. onChange must be a
     * one-argument function, because it is cast at every edit.
     */
    @JvmStatic fun textField(
        label: String, value: String?, onChange: Any, isError: Boolean, topPadding: Float, password: Boolean,
        c: Composer, changed: Int, defaults: Int,
    ) {
        val error = (defaults and 8) == 0 && isError
        val top = if ((defaults and 16) != 0) 0f else topPadding
        val secret = (defaults and 32) == 0 && password
        Layouts.column(c, EmptyModifier.fillWidth().pad(0f, top, 0f, 0f).then(FieldArea)) { c ->
            Texts.text(c, label, AppColors.textSecondary, 13)
            Fields.field(c, value ?: "", { v -> (onChange as Function1<Any?, *>).invoke(v) }, secret,
                EmptyModifier.pad(0f, 6f, 0f, 0f).fillWidth().border(1f, if (error) AppColors.danger else AppColors.divider, Shapes.rounded(10f))
                    .background(AppColors.card, Shapes.rounded(10f)).pad(12f))
        }
    }

    /**
     * The hint line turns danger-coloured when isError is true.
     */
    @JvmStatic fun hintText(text: String, isError: Boolean, c: Composer, changed: Int) =
        Texts.text(c, text, if (isError) AppColors.danger else AppColors.textSecondary, 12, m = EmptyModifier.pad(2f, 4f, 2f, 0f))

    /** A full-width button; a disabled one is greyed and not clickable. */
    fun button(c: Composer, text: String, enabled: Boolean = true, onClick: () -> Unit) =
        AccountUi.primaryButton(text, enabled, onClick, c, 0, 0)
}

/** The account card's colours and parts. */
object AccountUi {
    /**
     * These four hold the same values as AppColors, so the account card follows any change made
     * there.
     */
    @JvmField val accent = AppColors.accent
    @JvmField val textPrimary = AppColors.textPrimary
    @JvmField val textSecondary = AppColors.textSecondary
    @JvmField val divider = AppColors.divider

    @JvmStatic fun planBadge(text: String, c: Composer, changed: Int) =
        Layouts.box(c, EmptyModifier.clip(Shapes.rounded(10f)).background(AppColors.accentTint).pad(12f, 4f)) {
            Texts.text(it, text, AppColors.accent, 13, FontWeightValue.BOLD)
        }

    /** A label and its value on one line. */
    @JvmStatic fun infoRow(label: String, value: String, c: Composer, changed: Int) =
        Layouts.row(c, EmptyModifier.fillWidth()) { c ->
            Texts.text(c, label, AppColors.textSecondary, 14, m = EmptyModifier.weight())
            Texts.text(c, value, AppColors.textPrimary, 14, FontWeightValue.SEMI_BOLD)
        }

    @JvmStatic fun valueText(text: String) = Localization.localize(text)

    /**
     * Bit 2 of defaults forces the button on whatever enabled says. Every call in this file passes
     * 0, so enabled decides. An off button gets the divider background and no click, while its
     * text stays onAccent.
     */
    @JvmStatic fun primaryButton(text: String, enabled: Boolean, onClick: Function0<*>, c: Composer, changed: Int, defaults: Int) {
        val on = (defaults and 2) != 0 || enabled
        Layouts.box(c, EmptyModifier.fillWidth().height(48f).clip(Shapes.rounded(12f))
            .background(if (on) AppColors.accent else AppColors.divider).clickable(on, onClick), Layouts.middle) {
            Texts.text(it, text, AppColors.onAccent, 16, FontWeightValue.SEMI_BOLD)
        }
    }
}

/** The update dialog's colours and its parts; its rows and fields are the shared ones. */
object AppUi {
    /**
     * CLOSE_BUTTON_COLOR is the only colour here not taken from AppColors. ACCENT is the tint, not
     * AppColors.accent.
     */
    @JvmField val CLOSE_BUTTON_COLOR = Ui.color(0xFFEDF1EF)
    @JvmField val PRIMARY_TEXT = AppColors.textPrimary
    @JvmField val SECONDARY_TEXT = AppColors.textSecondary
    @JvmField val ACCENT = AppColors.accentTint

    /** The release's page in a rounded surface of the given size: Update Now opens its APK. */
    @JvmStatic fun updateDialog(details: AppRelease, onDismiss: Function0<*>, m: Modifier?, c: Composer, changed: Int) {
        // The side comes from the last size element in m, using its maxW. For a modifier sized 280
        // then 300, the side is 300, and with no size element it is 312. Both the width and height
        // constraints get that side, so the content is laid out in a square.
        val side = m.mod().elements.filterIsInstance<SizeEl>().lastOrNull()?.maxW ?: 312f
        // The surface is rounded 24 on the card colour. Its content comes from the ContentLambda
        // built with 0, which gets an action that opens the release's apkUrl and onDismiss.
        Surfaces.surface(m, Shapes.rounded(24f), AppColors.card, 0L, { c: Any?, _: Any? ->
            Layouts.withConstraints(c as Composer, EmptyModifier.fillSize(), side, side) { scope ->
                ContentLambda(0, { Links.uriHandler().openUri(details.apkUrl) }, onDismiss).invoke(scope, c, 0)
            }
        }, c, 0, 0)
    }

    /**
     * These four forward their arguments unchanged to TextFields and Components, so the dialog's
     * fields and rows match the other screens.
     */
    @JvmStatic fun passwordField(label: String, value: String?, onChange: Any, isError: Boolean, topPadding: Float, password: Boolean, c: Composer, changed: Int, defaults: Int) =
        TextFields.textField(label, value, onChange, isError, topPadding, password, c, changed, defaults)
    @JvmStatic fun errorText(text: String, isError: Boolean, c: Composer, changed: Int) = TextFields.hintText(text, isError, c, changed)
    @JvmStatic fun optionRow(icon: Int, label: String, mark: String?, destructive: Boolean, enabled: Boolean, m: Modifier?, onClick: Function0<*>, c: Composer, changed: Int, defaults: Int) =
        Components.settingsRow(icon, label, mark, destructive, enabled, m, onClick, c, changed, defaults)
    @JvmStatic fun divider(changed: Int, c: Composer) = Components.settingsDivider(changed, c)
}
