/*
 * Composes an account settings section of three rows separated by dividers: change password, sign
 * out and delete account. Both navigation rows wrap the shared onNavigate function in
 * NavigateAction, with codes 1 and 2. The sign-out row runs SignOutAction over the coroutine scope
 * and the repository. Each action is stored in a remembered slot and rebuilt only when the value
 * it captures changes.
 */
package unnamed;

import com.norvonix.vpn.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;

public final class AccountSettingsContent implements Function3 {
    public final Function1 onNavigate;
    public final AccountRepository viewModel;
    public final CoroutineScope scope;

    public AccountSettingsContent(
            final Function1 onNavigate,
            final AccountRepository viewModel,
            final CoroutineScope scope) {
        this.onNavigate = onNavigate;
        this.viewModel = viewModel;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        SectionScope sectionScope = (SectionScope) obj;
        Composer composer = (Composer) obj2;
        int j = (Integer) obj3;
        sectionScope.getClass();
        // Same flag test as the other content lambdas: for example, j = 16 leads to
        // skipToGroupEnd, and j = 17 composes the rows.
        if (composer.shouldExecute(j & 1, (j & 17) != 16)) {
            String str3 = Compose.stringResource("Change Password");
            Function1 function1 = this.onNavigate;
            // Rebuilt when onNavigate changes or when the slot is Empty on first composition.
            boolean changed = composer.changed(function1);
            Object rememberedValue = composer.rememberedValue();
            Object empty = Composer.Empty;
            if (changed || rememberedValue == empty) {
                rememberedValue = new NavigateAction(function1, 1);
                composer.updateRememberedValue(rememberedValue);
            }
            Components.settingsRow(R.drawable.ic_key, str3, ">", false, false, null, (Function0) rememberedValue, composer, 384, 56);
            Components.settingsDivider(0, composer);
            AccountRepository accountRepository = this.viewModel;
            // While the repository reports an auth operation in progress, the label reads "Signing
            // Out" and the fifth settingsRow argument is false.
            String str2 = Compose.stringResource(accountRepository.isAuthBusy() ? "Signing Out" : "Sign Out");
            boolean z = !accountRepository.isAuthBusy();
            CoroutineScope coroutineScope = this.scope;
            // Both changedInstance checks always run because of the non-short-circuit |.
            boolean changed2 = composer.changedInstance(coroutineScope) | composer.changedInstance(accountRepository);
            Object rememberedValue2 = composer.rememberedValue();
            if (changed2 || rememberedValue2 == empty) {
                rememberedValue2 = new SignOutAction(coroutineScope, accountRepository, 0);
                composer.updateRememberedValue(rememberedValue2);
            }
            Components.settingsRow(R.drawable.ic_person, str2, null, false, z, null, (Function0) rememberedValue2, composer, 384, 40);
            Components.settingsDivider(0, composer);
            String str = Compose.stringResource("Delete Account");
            // The same function is checked again because each remembered callback has its own slot
            // and needs its own change check.
            boolean changed3 = composer.changed(function1);
            Object rememberedValue3 = composer.rememberedValue();
            if (changed3 || rememberedValue3 == empty) {
                rememberedValue3 = new NavigateAction(function1, 2);
                composer.updateRememberedValue(rememberedValue3);
            }
            // Unlike the other two rows, the delete row passes true as its fourth argument.
            Components.settingsRow(R.drawable.ic_trash, str, ">", true, false, null, (Function0) rememberedValue3, composer, 3456, 48);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
