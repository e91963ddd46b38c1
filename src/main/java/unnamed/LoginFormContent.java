package unnamed;

import kotlin.Unit;

/**
 * Draws one of two form layouts picked by mode: 0 is email, username and previous device ID; 1 is
 * user ID and password. The extra field changes type with mode.
 */
public final class LoginFormContent implements f10 {
  public final int mode;
  public final boolean showHint;
  public final hl0 secondaryState;
  public final Object extra;
  public final hl0 primaryState;
  public final String errorMessage;

  /**
   * Mode 0 form. Here extra is the hl0 state behind the device ID field.
   */
  public LoginFormContent(boolean showHint, String errorMessage, hl0 primaryState, hl0 secondaryState, hl0 extra) {
    mode = 0;
    this.showHint = showHint;
    this.errorMessage = errorMessage;
    this.primaryState = primaryState;
    this.secondaryState = secondaryState;
    this.extra = extra;
  }

  /**
   * Mode 1 form. Here extra is the password error text, and it may be null.
   */
  public LoginFormContent(String errorMessage, boolean showHint, String extra, hl0 primaryState, hl0 secondaryState) {
    mode = 1;
    this.errorMessage = errorMessage;
    this.showHint = showHint;
    this.extra = extra;
    this.primaryState = primaryState;
    this.secondaryState = secondaryState;
  }

  @Override
  public final Object c(Object scope, Object composerArg, Object changedArg) {
    switch (mode) {
  case 0: {
        hl0 deviceIdState = (hl0)extra;
        zj columnScope = (zj)scope;
        x10 composer = (x10)composerArg;
        int changed = ((Integer)changedArg).intValue();
        columnScope.getClass();
        // (changed & 0x11) != 16 is false only when bit 4 is set and bit 0 is clear. For example,
        // changed = 16 gives false and 17 gives true. When O returns false, R runs instead of the
        // fields.
        if (composer.O(changed & 1,
                (changed & 0x11) != 16)) {
          String emailLabel = Compose.localize("Email");
          String email = (String)primaryState.getValue();
          Object onEmailChange = composer.L();
          // The setter is built and stored with f0 only when L() yields the yl.a sentinel. On
          // later passes the stored instance is reused.
          if (onEmailChange == yl.a) {
            onEmailChange = new StateSetter(primaryState,4);
            composer.f0(onEmailChange);
          }
          TextFields.textField(emailLabel, email, (a10)onEmailChange,false, 0.0f,false, composer, 384, 56);
          String string = "Use a mainstream email, such as" +
              " Gmail, Outlook, Hotmail, iCloud, Yahoo, or Proton.";
          // Both branches call W with different keys, so the p(false) below closes one group
          // either way.
          if (showHint) {
            composer.W(-528164822);
            String hint = Compose.localize(string);
            TextFields.hintText(hint, true, composer,  48);
          } else {
            composer.W(679653535);
          }
          composer.p(false);
          String usernameLabel = Compose.localize("Account username");
          String username = (String)secondaryState.getValue();
          Object onUsernameChange = composer.L();
          if (onUsernameChange == yl.a) {
            onUsernameChange = new StateSetter(secondaryState,5);
            composer.f0(onUsernameChange);
          }
          TextFields.textField(usernameLabel,  username,  (a10)onUsernameChange,  false,  0.0f,  false,
              composer,  384,  56);
          // The fixed username rule is shown only when a username has been typed and errorMessage
          // is non-null. The text of errorMessage itself is not shown.
          if (((String)secondaryState.getValue()).length() > 0
              && errorMessage != null) {
            composer.W(807016322);
            String usernameHint = Compose.localize("User ID must be 6-20 letters or " +
                "numbers.");
            TextFields.hintText(usernameHint,  true,  composer,  48);
          } else {
            composer.W(679653535);
          }
          composer.p(false);
          String deviceIdLabel = Compose.localize("Previous device ID");
          String deviceId = (String)deviceIdState.getValue();
          Object onDeviceIdChange = composer.L();
          if (onDeviceIdChange == yl.a) {
            onDeviceIdChange = new StateSetter(deviceIdState,6);
            composer.f0(onDeviceIdChange);
          }
          TextFields.textField(deviceIdLabel, deviceId, (a10)onDeviceIdChange,false, 0.0f,false, composer, 384, 56);
        } else {
          composer.R();
        }
        return Unit.INSTANCE;
  }
  default: {
        String passwordError = (String)extra;
        zj columnScope = (zj)scope;
        x10 composer = (x10)composerArg;
        int changed = ((Integer)changedArg).intValue();
        columnScope.getClass();
        if (composer.O(changed & 1,
            (changed & 0x11) != 16)){
          dj0 modifier = Compose.padding(aj0.a,
              16.0f);
          yj measurePolicy = wj.a(new Padding(12.0F,
              new Corner(0))
              ,t2.p
              ,composer,  6);
          // These values are read before Y(). The NodeUpdates calls below use them.
          int compoundKeyHash = Long.hashCode(composer.T);
          SnapshotApplier applier = composer.l();
          dj0 materializedModifier = RectMath.materialize(composer, modifier);
          NodeFactory factory = ul.b;
          composer.Y();
          // composer.S picks k(factory) or i0(). The p(true) at the end pairs with the Y() above.
          if (composer.S) {
            composer.k(factory);
          } else {
            composer.i0();
          }
          NodeUpdates.set(ul.e, composer, measurePolicy);
          NodeUpdates.set(ul.d, composer, applier);
          NodeUpdates.setHash(composer, compoundKeyHash, ul.f);
          NodeUpdates.update(composer, ul.g);
          NodeUpdates.set(ul.c, composer, materializedModifier);
          String userIdLabel = Compose.localize("User ID");
          String userId = (String)primaryState.getValue();
          Object onUserIdChange = composer.L();
          if (onUserIdChange == yl.a) {
            onUserIdChange = new StateSetter(primaryState,
                11);
            composer.f0(onUserIdChange);
          }
          TextFields.textField(userIdLabel,  userId,  (a10) onUserIdChange,  false,  0.0f,  false,
              composer,  384,  56);
          String userIdHint;
          // An error takes precedence over the hint. Errors pass true to hintText and hints pass
          // false.
          if (errorMessage != null) {
            composer.W(260747430);
            userIdHint = Compose.localize(errorMessage);
            TextFields.hintText(userIdHint, true, composer, 48);
          } else if (showHint) {
            composer.W(260837206);
            userIdHint = Compose.localize("6-20 letters or numbers.");
            TextFields.hintText(userIdHint,false, composer, 48);
          } else {
            composer.W(137745196);
          }
          composer.p(false);
          String passwordLabel = Compose.localize("Password");
          String password = (String)secondaryState.getValue();
          Object onPasswordChange = composer.L();
          if (onPasswordChange == yl.a) {
            onPasswordChange = new StateSetter(secondaryState,
                12);
            composer.f0(onPasswordChange);
          }
          // This is the only field called with true in the sixth argument and with the flags
          // 196992 and 24.
          TextFields.textField(passwordLabel, password, (a10) onPasswordChange, false, 0.0f, true, composer,
              196992, 24);
          String passwordHint;
          // The same precedence applies here: passwordError first, then the hint, else an empty
          // group.
          if (passwordError != null) {
            composer.W(261104612);
            passwordHint = Compose.localize(passwordError);
            TextFields.hintText(passwordHint, true, composer, 48);
          } else if (showHint) {
            composer.W(261197333);
            passwordHint = Compose.localize("6-20 characters, letters, numbers, or symbols"
                + "; no spaces.");
            TextFields.hintText(passwordHint,  false,  composer,  48);
          } else {
            composer.W(137745196);
          }
          composer.p(false);
          composer.p(true);
        } else {
          composer.R();
        }
        return Unit.INSTANCE;
  }
    }

  }
}
