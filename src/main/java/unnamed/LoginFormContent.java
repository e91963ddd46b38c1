/*
 * Renders one of two login form bodies as a composable lambda, with the constructor used picking
 * the layout through mode. The mode 0 form shows email, account username and previous device ID
 * fields, and the mode 1 form shows user ID and password fields inside a layout node it emits
 * itself. invoke casts its three arguments to a scope, a Composer and a changed-bits integer, then
 * either emits the fields or skips the group. Each field reads its text from a MutableState and
 * gets a StateSetter as its change callback, kept in the composer's remembered slots so
 * recompositions reuse it.
 */
package unnamed;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class LoginFormContent implements Function3 {
  /**
   * 0 selects the email, username and device ID branch of invoke; every other value falls to the
   * default branch, which the second constructor's 1 reaches.
   */
  public final int mode;
  /**
   * In mode 0 this only gates the email hint; in mode 1 it shows the default format hints for user
   * ID and password when there is no error to show.
   */
  public final boolean showHint;
  public final MutableState secondaryState;
  /**
   * Typed Object because its content depends on mode: a MutableState in mode 0 and a String
   * password error in mode 1, and invoke casts it by mode.
   */
  public final Object extra;
  public final MutableState primaryState;
  /**
   * Mode 0 only checks this for null before showing a fixed username rule; mode 1 localizes it and
   * shows it as the user ID hint.
   */
  public final String errorMessage;

  /**
   * Mode 0 form. Here extra is the MutableState state behind the device ID field.
   */
  public LoginFormContent(boolean showHint, String errorMessage, MutableState primaryState, MutableState secondaryState, MutableState extra) {
    mode = 0;
    this.showHint = showHint;
    this.errorMessage = errorMessage;
    this.primaryState = primaryState;
    this.secondaryState = secondaryState;
    this.extra = extra;
  }

  /**
   * Mode 1 form: extra is the password error text, and null means no password error hint is shown.
   */
  public LoginFormContent(String errorMessage, boolean showHint, String extra, MutableState primaryState, MutableState secondaryState) {
    mode = 1;
    this.errorMessage = errorMessage;
    this.showHint = showHint;
    this.extra = extra;
    this.primaryState = primaryState;
    this.secondaryState = secondaryState;
  }

  @Override
  public final Object invoke(Object scope, Object composerArg, Object changedArg) {
    switch (mode) {
  case 0: {
        MutableState deviceIdState = (MutableState)extra;
        zj columnScope = (zj)scope;
        Composer composer = (Composer)composerArg;
        int changed = ((Integer)changedArg).intValue();
        // getClass() throws NullPointerException when scope is null, so a null scope fails here
        // even though neither branch uses it further.
        columnScope.getClass();
        // (changed & 0x11) != 16 is false only when bit 4 is set and bit 0 is clear. For example,
        // changed = 16 gives false and 17 gives true. When shouldExecute returns false, skipToGroupEnd runs instead of the
        // fields.
        if (composer.shouldExecute(changed & 1,
                (changed & 0x11) != 16)) {
          String emailLabel = Compose.localize("Email");
          // The value is read on every pass, so each recomposition shows the latest text, and the
          // cached setter writes edits back into the same state.
          String email = (String)primaryState.getValue();
          Object onEmailChange = composer.rememberedValue();
          // The setter is built and stored with updateRememberedValue only when rememberedValue()
          // yields the Composer.Empty sentinel. On later passes the stored instance is reused.
          if (onEmailChange == Composer.Empty) {
            onEmailChange = new StateSetter(primaryState,4);
            composer.updateRememberedValue(onEmailChange);
          }
          TextFields.textField(emailLabel, email, (Function1)onEmailChange,false, 0.0f,false, composer, 384, 56);
          String string = "Use a mainstream email, such as" +
              " Gmail, Outlook, Hotmail, iCloud, Yahoo, or Proton.";
          // Both branches call startReplaceableGroup with different keys, so the
          // endReplaceableGroup(false) below closes one group
          // either way.
          if (showHint) {
            composer.startReplaceableGroup(-528164822);
            String hint = Compose.localize(string);
            TextFields.hintText(hint, true, composer,  48);
          } else {
            composer.startReplaceableGroup(679653535);
          }
          composer.endReplaceableGroup(false);
          String usernameLabel = Compose.localize("Account username");
          String username = (String)secondaryState.getValue();
          Object onUsernameChange = composer.rememberedValue();
          if (onUsernameChange == Composer.Empty) {
            onUsernameChange = new StateSetter(secondaryState,5);
            composer.updateRememberedValue(onUsernameChange);
          }
          TextFields.textField(usernameLabel,  username,  (Function1)onUsernameChange,  false,  0.0f,  false,
              composer,  384,  56);
          // Both conditions are needed: with errorMessage set but an empty username, nothing is
          // shown. The text shown is a fixed rule, not errorMessage itself.
          if (((String)secondaryState.getValue()).length() > 0
              && errorMessage != null) {
            composer.startReplaceableGroup(807016322);
            String usernameHint = Compose.localize("User ID must be 6-20 letters or " +
                "numbers.");
            TextFields.hintText(usernameHint,  true,  composer,  48);
          } else {
            composer.startReplaceableGroup(679653535);
          }
          composer.endReplaceableGroup(false);
          String deviceIdLabel = Compose.localize("Previous device ID");
          String deviceId = (String)deviceIdState.getValue();
          Object onDeviceIdChange = composer.rememberedValue();
          if (onDeviceIdChange == Composer.Empty) {
            onDeviceIdChange = new StateSetter(deviceIdState,6);
            composer.updateRememberedValue(onDeviceIdChange);
          }
          TextFields.textField(deviceIdLabel, deviceId, (Function1)onDeviceIdChange,false, 0.0f,false, composer, 384, 56);
        } else {
          composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
  }
  default: {
        String passwordError = (String)extra;
        zj columnScope = (zj)scope;
        Composer composer = (Composer)composerArg;
        int changed = ((Integer)changedArg).intValue();
        columnScope.getClass();
        if (composer.shouldExecute(changed & 1,
            (changed & 0x11) != 16)){
          // Sixteen units of padding go around the whole node, and the measure policy spaces its
          // children twelve units apart, aligned to the start.
          dj0 modifier = Compose.padding(aj0.a,
              16.0f);
          yj measurePolicy = wj.a(new Padding(12.0F,
              new Corner(0))
              ,Alignments.Start
              ,composer,  6);
          // These values are read before startNode(). The NodeUpdates calls below use them.
          int compoundKeyHash = Long.hashCode(composer.compoundKeyHash);
          SnapshotApplier applier = composer.currentCompositionLocalMap();
          dj0 materializedModifier = RectMath.materialize(composer, modifier);
          NodeFactory factory = ul.b;
          composer.startNode();
          // composer.inserting picks createNode(factory) or useNode(). The endReplaceableGroup(true) at the
          // end pairs with the startNode() above.
          if (composer.inserting) {
            composer.createNode(factory);
          } else {
            composer.useNode();
          }
          // These calls push the measure policy, the composition locals, the key hash and the
          // materialized modifier onto the node that was just created or reused.
          NodeUpdates.set(ul.e, composer, measurePolicy);
          NodeUpdates.set(ul.d, composer, applier);
          NodeUpdates.setHash(composer, compoundKeyHash, ul.f);
          NodeUpdates.update(composer, ul.g);
          NodeUpdates.set(ul.c, composer, materializedModifier);
          String userIdLabel = Compose.localize("User ID");
          String userId = (String)primaryState.getValue();
          Object onUserIdChange = composer.rememberedValue();
          if (onUserIdChange == Composer.Empty) {
            onUserIdChange = new StateSetter(primaryState,
                11);
            composer.updateRememberedValue(onUserIdChange);
          }
          TextFields.textField(userIdLabel,  userId,  (Function1) onUserIdChange,  false,  0.0f,  false,
              composer,  384,  56);
          String userIdHint;
          // An error takes priority over the default hint: with errorMessage set and showHint
          // true, only the error is shown, passing true, while the default hint passes false.
          if (errorMessage != null) {
            composer.startReplaceableGroup(260747430);
            userIdHint = Compose.localize(errorMessage);
            TextFields.hintText(userIdHint, true, composer, 48);
          } else if (showHint) {
            composer.startReplaceableGroup(260837206);
            userIdHint = Compose.localize("6-20 letters or numbers.");
            TextFields.hintText(userIdHint,false, composer, 48);
          } else {
            // Both empty else branches here use the same group key, so each hint slot still opens
            // exactly one group for the endReplaceableGroup(false) that follows.
            composer.startReplaceableGroup(137745196);
          }
          composer.endReplaceableGroup(false);
          String passwordLabel = Compose.localize("Password");
          String password = (String)secondaryState.getValue();
          Object onPasswordChange = composer.rememberedValue();
          if (onPasswordChange == Composer.Empty) {
            onPasswordChange = new StateSetter(secondaryState,
                12);
            composer.updateRememberedValue(onPasswordChange);
          }
          // The password field passes true as its sixth argument where every other field passes
          // false, along with its own two trailing constants.
          TextFields.textField(passwordLabel, password, (Function1) onPasswordChange, false, 0.0f, true, composer,
              196992, 24);
          String passwordHint;
          // The same rule as for the user ID: a non-null passwordError wins over showHint, and
          // with neither set, an empty group is opened.
          if (passwordError != null) {
            composer.startReplaceableGroup(261104612);
            passwordHint = Compose.localize(passwordError);
            TextFields.hintText(passwordHint, true, composer, 48);
          } else if (showHint) {
            composer.startReplaceableGroup(261197333);
            passwordHint = Compose.localize("6-20 characters, letters, numbers, or symbols"
                + "; no spaces.");
            TextFields.hintText(passwordHint,  false,  composer,  48);
          } else {
            composer.startReplaceableGroup(137745196);
          }
          composer.endReplaceableGroup(false);
          composer.endReplaceableGroup(true);
        } else {
          composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
  }
    }

  }
}
