/*
 * Renders Compose-style UI content in one of two layouts, chosen by kind. Kind 0 builds an account
 * card from an AccountRepository: a circular avatar, the display name, a password row with a
 * toggle when signed in, a plan badge, and info rows for remaining time, free data and, for the
 * pro tier, pro data; when signed out it adds log-in and sign-up buttons. Kind 1 wraps a
 * ComposableBody and a ContentSlot in a box whose placement is reported through a remembered
 * callback. Each layout opens nodes and groups on the Composer and must close them in the same
 * nesting order, or skip the whole group when shouldExecute says no.
 */
package unnamed;

import com.norvonix.vpn.R;

import java.util.Locale;

import androidx.compose.runtime.MutableState;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AccountPanel implements ComposableContent {
   /**
    * Picks the content branch: 0 for the account card, 1 for the box wrapper. Each constructor
    * fixes it, and the casts in content rely on it matching the constructor that was used.
    */
   public final int kind;
   public final Object subject;
   /**
    * Kind 0 reads it as the password text to show. Kind 1 hands it to the remembered placement
    * callback.
    */
   public final MutableState stateHolder;
   public final Function secondaryAction;
   public final Object extra;
   /**
    * Kind 0 wires it to the log-in button. Kind 1 passes it to the slot's show call.
    */
   public final Function0 onLoginClick;

   /**
    * For kind 0, secondaryAction is the sign-up callback and extra is an MutableState.
    */
   public AccountPanel(AccountRepository subject, Function0 onLoginClick, Function0 secondaryAction, MutableState stateHolder, MutableState extra) {
      super();
      this.kind = 0;
      this.subject = subject;
      this.onLoginClick = onLoginClick;
      this.secondaryAction = secondaryAction;
      this.stateHolder = stateHolder;
      this.extra = extra;
   }

   /**
    * Emits the UI for this instance's kind into composerArg and returns Unit in every case.
    * changedArg is the Integer mask fed to shouldExecute; when that returns false, the body is
    * skipped with skipToGroupEnd.
    */
   @Override
   public final Object content(Object composerArg, Object changedArg) {
      int kind = this.kind;
      Unit result = Unit.INSTANCE;
      Object empty = Composer.Empty;
      Object extra = this.extra;
      Function secondaryAction = this.secondaryAction;
      MutableState stateHolder = this.stateHolder;
      Object subject = this.subject;
      switch(kind) {
      case 0: {
         AccountRepository account = (AccountRepository)subject;
         Function0 onSignUp = (Function0)secondaryAction;
         MutableState extraState = (MutableState)extra;
         Composer composer = (Composer)composerArg;
         int changed = (Integer)changedArg;
         if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            EmptyModifier modifier = EmptyModifier.INSTANCE;
            UiModifier padded = UiKit.padding(modifier, 20.0F);
            HorizontalAlign centerHorizontally = Alignments.centerHorizontally;
            // The outer column stacks every child from the top and centres each one horizontally,
            // inside 20 of padding.
            ColumnPolicy columnPolicy = ColumnLayout.measurePolicy(LayoutOps.top, centerHorizontally, composer, 48);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap locals = composer.currentCompositionLocalMap();
            UiModifier materialized = UiHelpers.materialize(composer, padded);
            NodeFactory factory = NodeSetters.factory;
            // Every node here follows the same sequence: startNode, then createNode on first
            // insertion or useNode when recomposing, then policy, locals, key hash, attach
            // callback and modifier. A later endReplaceableGroup(true) closes the node.
            composer.startNode();
            if (composer.inserting) {
               composer.createNode(factory);
            } else {
               composer.useNode();
            }

            NodeSetter setPolicy = NodeSetters.setPolicy;
            Updaters.set(setPolicy, composer, columnPolicy);
            NodeSetter setLocals = NodeSetters.setLocals;
            Updaters.set(setLocals, composer, locals);
            Integer keyHashValue = keyHash;
            NodeSetter setKeyHash = NodeSetters.setKeyHash;
            Updaters.setKeyHash(composer, keyHashValue, setKeyHash);
            NodeCallback onAttach = NodeSetters.onAttach;
            Updaters.apply(composer, onAttach);
            NodeSetter setModifier = NodeSetters.setModifier;
            Updaters.set(setModifier, composer, materialized);
            // The avatar is a 72-size circle filled with the accent colour at 14% alpha, holding a
            // 42-size person icon tinted with the accent.
            UiModifier avatarShape = LayoutOps.clip(SizeModifiers.size(modifier, 72.0F), Shapes.circle);
            long accent = AccountUi.accent;
            long avatarColor = Colors.withAlpha(0.14F, accent);
            ShapeModel rectangle = BasicShapes.rectangle;
            UiModifier avatarBackground = Decorations.background(avatarShape, avatarColor, rectangle);
            BoxAlign center = Alignments.center;
            BoxPolicy avatarPolicy = BoxLayout.measurePolicy(center, false);
            int avatarKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap avatarLocals = composer.currentCompositionLocalMap();
            UiModifier avatarModifier = UiHelpers.materialize(composer, avatarBackground);
            composer.startNode();
            if (composer.inserting) {
               composer.createNode(factory);
            } else {
               composer.useNode();
            }

            Updaters.set(setPolicy, composer, avatarPolicy);
            Updaters.set(setLocals, composer, avatarLocals);
            NodeHelpers.setHashAndApply(avatarKeyHash, composer, setKeyHash, composer, onAttach);
            Updaters.set(setModifier, composer, avatarModifier);
            Widgets.icon(ImageResources.painter(R.drawable.ic_person, composer, 0), null, SizeModifiers.size(modifier, 42.0F), null, null, 0.0F, new TintFilter(accent, 5), composer, 1573304, 56);
            // Closes the avatar box node, so the following spacer and text go back into the outer
            // column.
            composer.endReplaceableGroup(true);
            Spacers.spacer(composer, SizeModifiers.height(modifier, 10.0F));
            // Signed-in users see their username in lower case; Locale.ROOT keeps the result the
            // same on every device locale. Signed-out users get displayText("Guest"). A signed-in
            // state with no session, account or username keeps the plain "Guest" string.
            boolean loggedIn = account.isSignedIn();
            String name = "Guest";
            if (loggedIn) {
               SessionState info = account.currentSession();
               if (info != null) {
                  AccountInfo user = info.account;
                  if (user != null) {
                     String username = user.username;
                     if (username != null) {
                        name = username.toLowerCase(Locale.ROOT);
                     }
                  }
               }
            } else {
               name = UiKit.displayText("Guest");
            }

            Texts.text(name, null, AccountUi.textPrimary, TextUnits.sp(22), FontWeights.bold, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 1597824, 0, 262058);
            // The password row sits in a replaceable group keyed 1727687068, while the signed-out
            // branch opens a different key. Both are closed by the endReplaceableGroup(false)
            // after the if, so each layout shape keeps its own group.
            if (account.isSignedIn()) {
               composer.startReplaceableGroup(1727687068);
               VerticalAlign centerVertically = Alignments.centerVertically;
               RowPolicy rowPolicy = RowLayout.measurePolicy(new SpacedArrangement(8.0F, new AlignmentFn(0)), centerVertically, composer, 54);
               int rowKeyHash = Long.hashCode(composer.compoundKeyHash);
               LocalsMap rowLocals = composer.currentCompositionLocalMap();
               UiModifier rowModifier = UiHelpers.materialize(composer, modifier);
               composer.startNode();
               if (composer.inserting) {
                  composer.createNode(factory);
               } else {
                  composer.useNode();
               }

               Updaters.set(setPolicy, composer, rowPolicy);
               Updaters.set(setLocals, composer, rowLocals);
               NodeHelpers.setHashAndApply(rowKeyHash, composer, setKeyHash, composer, onAttach);
               Updaters.set(setModifier, composer, rowModifier);
               String passwordLabel = UiKit.displayText("Password");
               long secondaryColor = AccountUi.textSecondary;
               Texts.text(passwordLabel, null, secondaryColor, TextUnits.sp(14), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 24960, 0, 262122);
               String password = (String)stateHolder.getValue();
               // A null password shows six asterisks. The value is set in a mono font and limited
               // by widthLimit(175).
               String shown = password == null ? "******" : password;
               long passwordSize = TextUnits.sp(13);
               Texts.text(shown, SizeModifiers.widthLimit(175.0F), secondaryColor, passwordSize, null, FontFamilies.mono, 0L, null, 0L, 0, false, 1, 0, null, composer, 25008, 24576, 245608);
               // The toggle callback is rebuilt only when stateHolder or the account instance
               // changes; otherwise the remembered DispatchTask is reused. Composer.Empty marks
               // that nothing has been remembered yet.
               boolean invalid = composer.changed(stateHolder) | composer.changedInstance(account);
               Object remembered = composer.rememberedValue();
               if (invalid || remembered == empty) {
                  remembered = new DispatchTask(account, stateHolder, extraState, 7);
                  composer.updateRememberedValue(remembered);
               }

               Function0 onToggle = (Function0)remembered;
               // StateContent built over stateHolder supplies the icon content, and the remembered
               // DispatchTask is the click handler.
               Widgets.iconButton(1572864, UiKit.composableLambda(1683286872, new StateContent(stateHolder, 2), composer), onToggle, composer, null, null, null, false);
               composer.endReplaceableGroup(true);
            } else {
               composer.startReplaceableGroup(1648311661);
            }

            // Closes whichever of the two groups the sign-in test opened.
            composer.endReplaceableGroup(false);
            Spacers.spacer(composer, SizeModifiers.height(modifier, 16.0F));
            // The badge reads "Pro" only when the session's plan tier equals "pro". A null
            // session, plan or tier, or any other tier, gives "Free".
            SessionState planOwner = account.currentSession();
            PlanInfo plan;
            String planType;
            if (planOwner != null && (plan = planOwner.plan) != null) {
               planType = plan.tier;
            } else {
               planType = null;
            }

            AccountUi.planBadge(Intrinsics.areEqual(planType, "pro") ? "Pro" : "Free", composer, 0);
            UiModifier dividerModifier = UiKit.paddingAxes(modifier, 0.0F, 10.0F, 1);
            long dividerColor = AccountUi.divider;
            Decorations.horizontalDivider(dividerModifier, 0.0F, dividerColor, composer, 390, 2);
            String remainingLabel = UiKit.displayText("Remaining Time");
            SessionState expiryOwner = account.currentSession();
            SubscriptionInfo subscription;
            String expiry;
            String remaining;
            // Remaining time is "Until " followed by Strings.take(10, endsAt) when the session,
            // subscription and end value all exist; otherwise it reads "Free trial".
            if (expiryOwner != null && (subscription = expiryOwner.subscription) != null && (expiry = subscription.endsAt) != null) {
               remaining = "Until ".concat(Strings.take(10, expiry));
            } else {
               remaining = "Free trial";
            }

            AccountUi.infoRow(remainingLabel, AccountUi.valueText(remaining), composer, 0);
            Decorations.horizontalDivider(UiKit.paddingAxes(modifier, 0.0F, 10.0F, 1), 0.0F, dividerColor, composer, 390, 2);
            // The free data row is shown to every user, with text taken straight from the
            // repository.
            AccountUi.infoRow(UiKit.displayText("Free Data"), account.remainingDataLabel(), composer, 0);
            // Pro data is computed only for the pro tier with a subscription. A null traffic quota
            // gives "Unlimited"; otherwise it is quota minus used, floored at zero. For example,
            // quota 500 and used 620 gives -120, which is shown as formatAmount(0). Every other
            // case leaves proData null.
            SessionState dataOwner = account.currentSession();
            String proData;
            if (dataOwner != null) {
               PlanInfo proPlan = dataOwner.plan;
               if (Intrinsics.areEqual(proPlan != null ? proPlan.tier : null, "pro")) {
                  SubscriptionInfo details = dataOwner.subscription;
                  if (details != null) {
                     Integer limit = details.trafficQuotaMb;
                     if (limit != null) {
                        int left = limit.intValue() - details.trafficUsedMb;
                        proData = Formats.formatAmount(left < 0 ? 0 : left);
                     } else {
                        proData = "Unlimited";
                     }
                  } else {
                     proData = null;
                  }
               } else {
                  proData = null;
               }
            } else {
               proData = null;
            }

            // Each outcome opens its own group key, so the extra divider and pro data row live in
            // a group of their own.
            if (proData == null) {
               composer.startReplaceableGroup(1729429794);
               composer.endReplaceableGroup(false);
            } else {
               composer.startReplaceableGroup(1729429795);
               Decorations.horizontalDivider(UiKit.paddingAxes(modifier, 0.0F, 10.0F, 1), 0.0F, dividerColor, composer, 390, 2);
               AccountUi.infoRow(UiKit.displayText("Pro Data"), AccountUi.valueText(proData), composer, 0);
               composer.endReplaceableGroup(false);
            }

            // Signed-out users get a log-in button wired to onLoginClick and a sign-up box below
            // it.
            if (!account.isSignedIn()) {
               composer.startReplaceableGroup(1729728232);
               Spacers.spacer(composer, SizeModifiers.height(modifier, 18.0F));
               AccountUi.primaryButton(UiKit.displayText("Log in"), false, this.onLoginClick, composer, 0, 2);
               Spacers.spacer(composer, SizeModifiers.height(modifier, 9.0F));
               // The sign-up target is full width, 40 tall, with 8-rounded corners and the accent
               // at 10% alpha. It is clickable with the onSignUp callback and holds centred
               // semi-bold text.
               UiModifier signUpModifier = UiHelpers.clickable(Decorations.background(LayoutOps.clip(SizeModifiers.height(SizeModifiers.fillWidth(modifier, 1.0F), 40.0F), Shapes.rounded(8.0F)), Colors.withAlpha(0.1F, accent), rectangle), false, null, onSignUp, 15);
               BoxPolicy signUpPolicy = BoxLayout.measurePolicy(center, false);
               int signUpKeyHash = Long.hashCode(composer.compoundKeyHash);
               LocalsMap signUpLocals = composer.currentCompositionLocalMap();
               UiModifier signUpMaterialized = UiHelpers.materialize(composer, signUpModifier);
               composer.startNode();
               if (composer.inserting) {
                  composer.createNode(factory);
               } else {
                  composer.useNode();
               }

               Updaters.set(setPolicy, composer, signUpPolicy);
               Updaters.set(setLocals, composer, signUpLocals);
               NodeHelpers.setHashAndApply(signUpKeyHash, composer, setKeyHash, composer, onAttach);
               Updaters.set(setModifier, composer, signUpMaterialized);
               Texts.text(UiKit.displayText("Sign up"), null, accent, TextUnits.sp(14), FontWeights.semiBold, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 1597824, 0, 262058);
               // Closes the sign-up box node.
               composer.endReplaceableGroup(true);
            } else {
               composer.startReplaceableGroup(1648311661);
            }

            composer.endReplaceableGroup(false);
            // Closes the outer column node opened at the start of this branch.
            composer.endReplaceableGroup(true);
         } else {
            // Nothing needs executing, so the composer skips to the end of this group and keeps
            // its previous output.
            composer.skipToGroupEnd();
         }

         return result;
      }
      default: {
         // In kind 1, subject is the base modifier, secondaryAction is the body and extra is the
         // slot.
         UiModifier baseModifier = (UiModifier)subject;
         ComposableBody body = (ComposableBody)secondaryAction;
         ContentSlot slot = (ContentSlot)extra;
         Composer composer = (Composer)composerArg;
         int changed = (Integer)changedArg;
         if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            // The placement callback is created on the first composition only and never rebuilt,
            // since no change check guards it. It captures the stateHolder in place at that time.
            Object remembered = composer.rememberedValue();
            if (remembered == empty) {
               remembered = new StateCallback(stateHolder, 16);
               composer.updateRememberedValue(remembered);
            }

            // onPlaced attaches the remembered callback to the caller's modifier before the box
            // materializes it.
            UiModifier placed = LayoutOps.onPlaced(baseModifier, (Function1)remembered);
            BoxPolicy boxPolicy = BoxLayout.measurePolicy(Alignments.topStart, true);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap locals = composer.currentCompositionLocalMap();
            UiModifier materialized = UiHelpers.materialize(composer, placed);
            NodeFactory factory = NodeSetters.factory;
            composer.startNode();
            if (composer.inserting) {
               composer.createNode(factory);
            } else {
               composer.useNode();
            }

            Updaters.set(NodeSetters.setPolicy, composer, boxPolicy);
            Updaters.set(NodeSetters.setLocals, composer, locals);
            Updaters.setKeyHash(composer, keyHash, NodeSetters.setKeyHash);
            Updaters.apply(composer, NodeSetters.onAttach);
            Updaters.set(NodeSetters.setModifier, composer, materialized);
            // The body renders before the slot, and both are children of this box.
            body.render(composer, 0);
            slot.show(this.onLoginClick, composer, 6);
            composer.endReplaceableGroup(true);
         } else {
            composer.skipToGroupEnd();
         }

         return result;
      }
      }
   }

   /**
    * Kind 1 constructor: subject is the modifier whose placement is observed, secondaryAction is
    * the body, extra is the slot, and onLoginClick is what the slot receives.
    */
   public AccountPanel(UiModifier subject, MutableState stateHolder, ComposableBody secondaryAction, ContentSlot extra, Function0 onLoginClick) {
      super();
      this.kind = 1;
      this.subject = subject;
      this.stateHolder = stateHolder;
      this.secondaryAction = secondaryAction;
      this.extra = extra;
      this.onLoginClick = onLoginClick;
   }
}
