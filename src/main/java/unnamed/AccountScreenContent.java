/*
 * Renders the body of an account screen as Compose column content. invoke receives the column
 * scope, the composer and a changed-flags int, then emits a scrollable, padded column. The column
 * holds a label row for onNavigateBack, an optional status message, and then one of two things.
 * Without a signed-in account it shows a sign-in prompt and button; with one, it shows an items
 * list followed by a plan card or an empty state, chosen by the items value. Callbacks passed to
 * child components are kept in the composer's remembered slots and rebuilt only when the scope,
 * repository or context instances they capture change.
 */
package unnamed;

import android.content.Context;

import androidx.compose.runtime.IntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;

/**
 * Holds everything the screen content captures: state holders read during composition and
 * callbacks forwarded to child components.
 */
public final class AccountScreenContent implements Function3 {
    public final Function0 onNavigateBack;
    public final AccountRepository viewModel;
    public final Function0 onRefresh;
    public final Function0 onSignOut;
    public final CoroutineScope scope;
    public final Context context;
    public final Function0 onDismiss;
    /**
     * Nullable status text; null means no message line is emitted.
     */
    public final MutableState message;
    /**
     * Passed to the items list and read again to choose between the plan card (value 0) and the
     * empty state (any other value).
     */
    public final IntState items;
    /**
     * Holds the TextFieldValue shown in the plan card; it is written through the remembered
     * ValueAction.
     */
    public final MutableState planState;
    /**
     * Boolean state read on every composition that reaches the plan card and passed to it as its
     * loading flag.
     */
    public final MutableState isLoading;

    public AccountScreenContent(
            final Function0 onNavigateBack,
            final AccountRepository viewModel,
            final Function0 onRefresh,
            final Function0 onSignOut,
            final CoroutineScope scope,
            final Context context,
            final Function0 onDismiss,
            final MutableState message,
            final IntState items,
            final MutableState planState,
            final MutableState isLoading) {
        this.onNavigateBack = onNavigateBack;
        this.viewModel = viewModel;
        this.onRefresh = onRefresh;
        this.onSignOut = onSignOut;
        this.scope = scope;
        this.context = context;
        this.onDismiss = onDismiss;
        this.message = message;
        this.items = items;
        this.planState = planState;
        this.isLoading = isLoading;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ColumnScope columnScope = (ColumnScope) obj;
        Composer composer = (Composer) obj2;
        int j = (Integer) obj3;
        columnScope.getClass();
        // For example, j = 16 passes 0 and false, while j = 17 passes 1 and true. When
        // shouldExecute returns false, the whole group is skipped with skipToGroupEnd and nothing
        // below runs.
        if (composer.shouldExecute(j & 1, (j & 17) != 16)) {
            // Full width, then vertical scrolling with a remembered scroll state, then padding
            // with the values 16, 10, 16 and 28.
            Modifier background = Compose.padding(Compose.verticalScroll(Modifiers.fullWidth, Compose.rememberScrollState(composer)), 16.0F, 10.0F, 16.0F, 28.0F);
            MeasurePolicy measurePolicy =
                    ColumnLayout.columnPolicy(Arrangements.Top, Alignments.Start, composer, 0);
            // The compound key hash of the current position becomes the new node's composite key
            // hash.
            int hashCode = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap compositionLocals = composer.currentCompositionLocalMap();
            Modifier modifier = RectMath.materializeModifier(composer, background);
            ComposeUiNode.Companion.getClass();
            NodeFactory nodeFactory = ComposeNodes.applier;
            // A fresh node is created only while the composer is inserting; on recomposition the
            // existing node is reused.
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            // Configures the node with the column measure policy, the current composition locals,
            // the key hash and the materialized modifier before any child is emitted.
            LazyFactory.set(ComposeNodes.setMeasurePolicy, composer, measurePolicy);
            LazyFactory.set(ComposeNodes.setLocals, composer, compositionLocals);
            LazyFactory.setInt(composer, hashCode, ComposeNodes.setCompositeKeyHash);
            LazyFactory.setModifier(composer, ComposeNodes.setModifier);
            LazyFactory.set(ComposeNodes.setContent, composer, modifier);
            Components.setLabel(this.onNavigateBack, composer, 0);
            Components.spacer(0, composer);
            // The message is read once per composition, so a change to it triggers recomposition
            // of this content.
            String str = (String) this.message.getValue();
            if (str == null) {
                // The null branch still opens and closes its own keyed group, so the slot layout
                // differs by key rather than by position when the message appears or disappears.
                composer.startReplaceableGroup(-1328505726);
                composer.endReplaceableGroup(false);
            } else {
                composer.startReplaceableGroup(-1328505725);
                // The colour is the success colour only when the text equals the "Updated" string
                // resource; any other message gets a fixed packed colour.
                Text.text(
                        str,
                        Modifiers.fillMaxWidth(Spacing.INSTANCE, 1.0F),
                        str.equals(Compose.stringResource("Updated")) ? Components.successColor : ObjectUtils.colorOf(4293954091L),
                        TextUnits.sp(12),
                        TextStyle.INSTANCE,
                        null,
                        0L,
                        new TextTransform(3),
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        1597488,
                        0,
                        261032);
                composer.endReplaceableGroup(false);
            }
            Spacer.spacer(composer, Modifiers.height(Spacing.INSTANCE, 16.0F));
            AccountRepository accountRepository = this.viewModel;
            // Signed-out path: a prompt, a 14-unit spacer and a button wired to onRefresh and
            // onSignOut.
            if (!accountRepository.isSignedIn()) {
                composer.startReplaceableGroup(-1328026124);
                Components.signInPrompt(0, composer);
                Spacer.spacer(composer, Modifiers.height(Spacing.INSTANCE, 14.0F));
                Components.signInButton(this.onRefresh, this.onSignOut, composer, 0);
                composer.endReplaceableGroup(false);
            } else {
                composer.startReplaceableGroup(-1327783611);
                IntState intState = this.items;
                int intValue = intState.getIntValue();
                CoroutineScope coroutineScope = this.scope;
                // Uses | instead of || so both changedInstance calls always run and each consumes
                // its own slot check; short-circuiting would skip the second check when the first
                // one changed.
                boolean z = composer.changedInstance(coroutineScope) | composer.changedInstance(accountRepository);
                Object rememberedValue = composer.rememberedValue();
                Object empty = Composer.Empty;
                // Rebuilt when the scope or repository instance changed, or when the slot is still
                // Empty on first composition.
                if (z || rememberedValue == empty) {
                    rememberedValue = new KeyEventSink(coroutineScope, intState, accountRepository, 7);
                    composer.updateRememberedValue(rememberedValue);
                }
                Components.itemsList(intValue, (Function1) rememberedValue, composer, 0);
                Spacer.spacer(composer, Modifiers.height(Spacing.INSTANCE, 14.0F));
                // When the items value is 0, the plan card is shown; otherwise the empty state.
                if (intState.getIntValue() == 0) {
                    composer.startReplaceableGroup(-1327478478);
                    MutableState mutableState = this.planState;
                    TextFieldValue textFieldValue = (TextFieldValue) mutableState.getValue();
                    Object rememberedValue2 = composer.rememberedValue();
                    // This callback captures only the planState field, so it is created once when
                    // the slot is Empty and never rebuilt.
                    if (rememberedValue2 == empty) {
                        rememberedValue2 = new ValueAction(mutableState, 8);
                        composer.updateRememberedValue(rememberedValue2);
                    }
                    Function1 function1 = (Function1) rememberedValue2;
                    State state = this.isLoading;
                    boolean booleanValue = (Boolean) state.getValue();
                    Context context = this.context;
                    // The loading callback captures the context, the scope and the isLoading
                    // state, and is rebuilt when the context or scope instance changes.
                    boolean changed = composer.changedInstance(context) | composer.changedInstance(coroutineScope);
                    Object rememberedValue3 = composer.rememberedValue();
                    if (changed || rememberedValue3 == empty) {
                        rememberedValue3 = new KeyEventSink(context, coroutineScope, state, 8);
                        composer.updateRememberedValue(rememberedValue3);
                    }
                    Function1 function12 = (Function1) rememberedValue3;
                    // The Function0 passed to the plan card captures the scope, planState and the
                    // repository, and is rebuilt when the scope or repository changes.
                    boolean changed2 = composer.changedInstance(coroutineScope) | composer.changedInstance(accountRepository);
                    Object rememberedValue4 = composer.rememberedValue();
                    if (changed2 || rememberedValue4 == empty) {
                        rememberedValue4 = new DispatchTask(coroutineScope, mutableState, accountRepository, 6);
                        composer.updateRememberedValue(rememberedValue4);
                    }
                    Components.planCard(
                            accountRepository,
                            textFieldValue,
                            function1,
                            booleanValue,
                            function12,
                            (Function0) rememberedValue4,
                            this.onDismiss,
                            composer,
                            384);
                    composer.endReplaceableGroup(false);
                } else {
                    composer.startReplaceableGroup(-1326060011);
                    Components.emptyState(accountRepository, composer, 0);
                    composer.endReplaceableGroup(false);
                }
                // Closes the signed-in group; the outer call with true below closes the column
                // node opened by startNode.
                composer.endReplaceableGroup(false);
            }
            composer.endReplaceableGroup(true);
        } else {
            // Nothing changed for this content, so the composer jumps past its recorded group.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
