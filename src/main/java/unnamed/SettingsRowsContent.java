/*
 * Emits one group of settings rows inside a zj scope. Each row remembers an OpenLinkAction(target,
 * index) in its own composer slot and hands it to Components.settingsRow as the click handler. A
 * settingsDivider separates consecutive rows. Every branch first asks shouldExecute whether to run
 * and calls skipToGroupEnd instead when it returns false, so no slots are touched on a skipped
 * pass.
 */
package unnamed;

import com.norvonix.vpn.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * The variant picks the row group: 0 gives the social rows, 1 the legal rows, and any other value
 * the platform and website rows. Every row gets its own OpenLinkAction index on target.
 */
public final class SettingsRowsContent implements Function3 {
    public final int variant;
    /**
     * target is both the value checked by composer.changed and the object every OpenLinkAction is
     * built around.
     */
    public final x8 target;

    public SettingsRowsContent(x8 target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        Object empty = Composer.Empty;
        x8 target = this.target;
        switch (this.variant) {
            case 0: {
                zj scope = (zj) scopeArg;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                scope.getClass();
                // When shouldExecute returns false, no rows are emitted and unit is returned. For example,
                // changed = 16 gives (16 & 17) ^ 16 = 0, so the second argument is false.
                if (!composer.shouldExecute(changed & 1, ((changed & 17) ^ 16) != 0)) {
                    composer.skipToGroupEnd();
                    return unit;
                }
                // The slot is rebuilt when target changed or the slot still holds Composer.Empty,
                // as on the first composition; otherwise the earlier OpenLinkAction is reused, so
                // the row keeps the same handler.
                boolean targetChanged = composer.changed(target);
                Object onClick = composer.rememberedValue();
                if (targetChanged || onClick == empty) {
                    onClick = new OpenLinkAction(target, 0);
                    composer.updateRememberedValue(onClick);
                }
                // The OpenLinkAction indices in use are 0–2 for social, 3–7 for platform and website, and 8–9
                // for legal. A new row needs an index not already taken.
                Components.settingsRow(R.drawable.ic_camera, "Instagram", ">", false, false, null, (Function0) onClick, composer, 432, 56);
                // Components.settingsDivider(0, composer) runs only between rows, so none follows the last row of a group.
                Components.settingsDivider(0, composer);
                // Each row reads the next remembered slot in order, so rows must be emitted in the
                // same sequence on every composition or they would pick up another row's handler.
                boolean targetChanged2 = composer.changed(target);
                Object onClick2 = composer.rememberedValue();
                if (targetChanged2 || onClick2 == empty) {
                    onClick2 = new OpenLinkAction(target, 1);
                    composer.updateRememberedValue(onClick2);
                }
                Components.settingsRow(R.drawable.ic_x_social, "X", ">", false, false, null, (Function0) onClick2, composer, 432, 56);
                Components.settingsDivider(0, composer);
                boolean targetChanged3 = composer.changed(target);
                Object onClick3 = composer.rememberedValue();
                if (targetChanged3 || onClick3 == empty) {
                    onClick3 = new OpenLinkAction(target, 2);
                    composer.updateRememberedValue(onClick3);
                }
                Components.settingsRow(R.drawable.ic_send, "Telegram", ">", false, false, null, (Function0) onClick3, composer, 432, 56);
                return unit;
            }
            case 1: {
                zj item = (zj) scopeArg;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                item.getClass();
                // Same skip test as the social group; for example, changed = 17 gives (17 & 17) ^
                // 16 = 1, so the second argument is true.
                if (!composer.shouldExecute(changed & 1, ((changed & 17) ^ 16) != 0)) {
                    composer.skipToGroupEnd();
                    return unit;
                }
                // Legal titles go through bq.a, while the social and platform names are passed as
                // literals.
                String privacyTitle = bq.a("Privacy Policy");
                boolean targetChanged = composer.changed(target);
                Object onClick4 = composer.rememberedValue();
                if (targetChanged || onClick4 == empty) {
                    onClick4 = new OpenLinkAction(target, 8);
                    composer.updateRememberedValue(onClick4);
                }
                // Rows whose title comes from bq.a pass 384 where rows with literal titles pass
                // 432; the 56 is the same in every row.
                Components.settingsRow(R.drawable.ic_lock, privacyTitle, ">", false, false, null, (Function0) onClick4, composer, 384, 56);
                Components.settingsDivider(0, composer);
                String termsTitle = bq.a("Terms");
                boolean targetChanged2 = composer.changed(target);
                Object onClick5 = composer.rememberedValue();
                if (targetChanged2 || onClick5 == empty) {
                    onClick5 = new OpenLinkAction(target, 9);
                    composer.updateRememberedValue(onClick5);
                }
                Components.settingsRow(R.drawable.ic_copy, termsTitle, ">", false, false, null, (Function0) onClick5, composer, 384, 56);
                return unit;
            }
            default: {
                zj item2 = (zj) scopeArg;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                item2.getClass();
                if (!composer.shouldExecute(changed & 1, ((changed & 17) ^ 16) != 0)) {
                    composer.skipToGroupEnd();
                    return unit;
                }
                boolean targetChanged = composer.changed(target);
                Object onClick6 = composer.rememberedValue();
                if (targetChanged || onClick6 == empty) {
                    onClick6 = new OpenLinkAction(target, 3);
                    composer.updateRememberedValue(onClick6);
                }
                // Platform rows pass a minimum-version string as the third argument, where the
                // social and legal rows pass ">".
                Components.settingsRow(R.drawable.ic_person, "iOS", "iOS 16+", false, false, null, (Function0) onClick6, composer, 432, 56);
                Components.settingsDivider(0, composer);
                boolean targetChanged2 = composer.changed(target);
                Object onClick7 = composer.rememberedValue();
                if (targetChanged2 || onClick7 == empty) {
                    onClick7 = new OpenLinkAction(target, 4);
                    composer.updateRememberedValue(onClick7);
                }
                Components.settingsRow(R.drawable.ic_card, "Android", "Android 8+", false, false, null, (Function0) onClick7, composer, 432, 56);
                Components.settingsDivider(0, composer);
                boolean targetChanged3 = composer.changed(target);
                Object onClick8 = composer.rememberedValue();
                if (targetChanged3 || onClick8 == empty) {
                    onClick8 = new OpenLinkAction(target, 5);
                    composer.updateRememberedValue(onClick8);
                }
                Components.settingsRow(R.drawable.ic_card, "macOS", "macOS 13+", false, false, null, (Function0) onClick8, composer, 432, 56);
                Components.settingsDivider(0, composer);
                boolean targetChanged4 = composer.changed(target);
                Object onClick9 = composer.rememberedValue();
                if (targetChanged4 || onClick9 == empty) {
                    onClick9 = new OpenLinkAction(target, 6);
                    composer.updateRememberedValue(onClick9);
                }
                Components.settingsRow(R.drawable.ic_card, "Windows", "Windows 10+", false, false, null, (Function0) onClick9, composer, 432, 56);
                Components.settingsDivider(0, composer);
                // Only the last row of this group takes its title from bq.a, so it passes 384 like
                // the legal rows.
                String websiteTitle = bq.a("Website");
                boolean targetChanged5 = composer.changed(target);
                Object onClick10 = composer.rememberedValue();
                if (targetChanged5 || onClick10 == empty) {
                    onClick10 = new OpenLinkAction(target, 7);
                    composer.updateRememberedValue(onClick10);
                }
                Components.settingsRow(R.drawable.ic_globe, websiteTitle, "website.example", false, false, null, (Function0) onClick10, composer, 384, 56);
                return unit;
            }
        }
    }
}
