/*
 * Bundles eight unrelated Compose content blocks into one three-argument function, and the kind
 * chosen at construction picks the branch that invoke runs. Each branch casts the two captured
 * objects and the three arguments to the types it expects, so pairing a kind with captures of
 * other types fails with a ClassCastException. Cases 0 to 4 emit UI through the composer, or skip
 * to the group end when the composer reports nothing to redo. Case 5 and the default branch build
 * and return modifiers, and case 6 attaches a typeface span to text.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.Spannable;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import com.norvonix.vpn.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Kinds 0 to 6 each have their own branch in invoke; any other kind value falls through to the
 * default branch, which builds a press-gesture modifier.
 */
public final class ContentLambda implements Function3 {
    /**
     * Branch selector read by invoke; it is fixed at construction, so one instance always renders
     * the same block.
     */
    public final int kind;
    /**
     * First captured value; its type depends on kind (for example a callback, an error string or a
     * Spannable).
     */
    public final Object captured;
    /**
     * Second captured value; its type also depends on kind, and branches read it as the object the
     * captured value acts on.
     */
    public final Object owner;

    /**
     * Shortcut for the update-dialog branch: it stores details in owner and onDismiss in captured,
     * which matches the order case 2 reads them in.
     */
    public ContentLambda(AppRelease details, Function0 onDismiss) {
        this.kind = 2;
        this.owner = details;
        this.captured = onDismiss;
    }

    /**
     * General constructor; the caller must pass captures in the order the chosen branch casts
     * them.
     */
    public ContentLambda(int index, Object captured, Object item) {
        this.kind = index;
        this.captured = captured;
        this.owner = item;
    }

    /**
     * Arguments mean different things per branch: scope or modifier or span style first, composer
     * or start index second, and change flags or end index third.
     */
    @Override
    public final Object invoke(Object first, Object second, Object third) {
        switch(this.kind) {
            // Update prompt: a close button, an illustration, title and body text, an update
            // button, a "Not Now" link and a hint line, stacked in a padded centered column.
            case 0: {
                Function0 onUpdate = (Function0)this.captured;
                Function0 onDismiss = (Function0)this.owner;
                ConstraintsScope scope = (ConstraintsScope)first;
                Composer ui = (Composer)second;
                int flags = (int)(((Integer)third));
                scope.getClass();
                // If bits 1 and 2 carry no status for the scope, the composer is asked and 4
                // (changed) or 2 (unchanged) is recorded.
                if((flags & 6) == 0) {
                    flags |= (ui.changed(scope) ? 4 : 2);
                }
                // When the composer declines to execute, control drops to skipToGroupEnd below and
                // the earlier output is kept.
                if(ui.shouldExecute(flags & 1, (flags & 19) != 18)) {
                    DpValue maxImageHeight = new DpValue(292.0f);
                    ScreenDensity density = scope.density;
                    long constraints = scope.constraints;
                    // Unbounded height becomes infinity, so the scaled value below never wins and
                    // the 292 dp cap applies.
                    float availableHeight = ConstraintsOps.hasBoundedHeight(constraints) ? density.toDp(ConstraintsOps.maxHeight(constraints)) : Float.POSITIVE_INFINITY;
                    DpValue scaledHeight = new DpValue(availableHeight * 0.37f);
                    // Picks the smaller of 292 dp and 37% of the height, for example 600 dp of
                    // height gives 222 dp, which is used.
                    DpValue imageHeight = maxImageHeight.compareTo(scaledHeight) > 0 ? scaledHeight : maxImageHeight;
                    ModifierChain paddedModifier = LayoutHelpers.padding(SizeModifiers.FILL, 24.0f, 8.0f);
                    HorizontalAlignment alignment = Alignments.CENTER_HORIZONTALLY;
                    // Column measure policy with children centered horizontally; it is set on the
                    // node created just below.
                    ColumnPolicy columnPolicy = ColumnPolicies.create(LayoutSupport.COLUMN_ARRANGEMENT, alignment, ui, 0x30);
                    int keyHash = Long.hashCode(ui.compoundKeyHash);
                    LocalMap localMap = ui.currentCompositionLocalMap();
                    ModifierChain columnModifier = ModifierOps.materialize(ui, paddedModifier);
                    NodeFactoryHolder.COMPANION.getClass();
                    NodeConstructor constructor = NodeSetters.CONSTRUCTOR;
                    // A node is created on first insertion and reused on recomposition, and its
                    // policy, locals, key hash and modifier are then written into it in this
                    // order.
                    ui.startReusableNode();
                    if(ui.inserting) {
                        ui.createNode(constructor);
                    }
                    else {
                        ui.useNode();
                    }
                    NodeSetter setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY;
                    NodeUpdates.set(setMeasurePolicy, ui, columnPolicy);
                    NodeSetter setLocalMap = NodeSetters.SET_LOCAL_MAP;
                    NodeUpdates.set(setLocalMap, ui, localMap);
                    NodeSetter setKeyHash = NodeSetters.SET_KEY_HASH;
                    NodeUpdates.setKeyHash(ui, keyHash, setKeyHash);
                    NodeAction keyHashAction = NodeSetters.KEY_HASH_ACTION;
                    NodeUpdates.apply(ui, keyHashAction);
                    NodeSetter setModifier = NodeSetters.SET_MODIFIER;
                    NodeUpdates.set(setModifier, ui, columnModifier);
                    EmptyModifier base = EmptyModifier.INSTANCE;
                    // Full-width row that holds only the close button, pushed to the right edge by
                    // the weighted spacer.
                    ModifierChain rowModifier = SizeModifiers.fillWidth(base, 1.0f);
                    RowPolicy rowPolicy = RowPolicies.create(LayoutSupport.ROW_ARRANGEMENT, Alignments.TOP, ui, 0);
                    int rowKeyHash = Long.hashCode(ui.compoundKeyHash);
                    LocalMap rowLocalMap = ui.currentCompositionLocalMap();
                    ModifierChain materializedRow = ModifierOps.materialize(ui, rowModifier);
                    ui.startReusableNode();
                    if(ui.inserting) {
                        ui.createNode(constructor);
                    }
                    else {
                        ui.useNode();
                    }
                    NodeUpdates.set(setMeasurePolicy, ui, rowPolicy);
                    NodeUpdates.set(setLocalMap, ui, rowLocalMap);
                    // Same key-hash update as for the column, applied to the row node.
                    CompositionHelpers.updateKeyHash(rowKeyHash, ui, setKeyHash, ui, keyHashAction);
                    NodeUpdates.set(setModifier, ui, materializedRow);
                    Spacers.spacer(ui, new WeightModifier(1.0f, true));
                    // 40 dp circular close button that calls onDismiss when clicked.
                    Surfaces.surface(ModifierOps.clickable(SizeModifiers.size(base, 40.0f), false, null, onDismiss, 15), Shapes.CIRCLE, AppUi.CLOSE_BUTTON_COLOR, 0L, LayoutHelpers.CLOSE_CONTENT, ui, 12583296, 0x78);
                    // Closes the row node opened at the second startReusableNode.
                    ui.endReplaceableGroup(true);
                    // Illustration at 78% width and the clamped height computed above, scaled to
                    // fit.
                    Images.image(PainterLoader.load(R.drawable.app_update_illustration, ui, 0), null, SizeModifiers.height(SizeModifiers.fillWidth(base, 0.78f), imageHeight.value), null, ScaleModes.FIT, 0.0f, null, ui, 0x6038, 104);
                    Spacers.spacer(ui, SizeModifiers.height(base, 14.0f));
                    long titleColor = AppUi.PRIMARY_TEXT;
                    long titleSize = TextUnits.sp(34);
                    long titleLineHeight = TextUnits.sp(38);
                    FontWeightValue titleWeight = FontWeightValue.BOLD;
                    TextAlignment titleAlignment = new TextAlignment(3);
                    Texts.text("Update Available", null, titleColor, titleSize, titleWeight, FontFamilyRef.DISPLAY, 0L, titleAlignment, titleLineHeight, 0, false, 0, 0, null, ui, 1597830, 48, 258858);
                    Spacers.spacer(ui, SizeModifiers.height(base, 14.0f));
                    long bodyColor = AppUi.SECONDARY_TEXT;
                    long bodySize = TextUnits.sp(16);
                    long bodyLineHeight = TextUnits.sp(23);
                    Texts.text("A new version of Example VPN is available. Update now for the latest improvements and fixes.", LayoutHelpers.paddingDefaults(base, 8.0f, 0.0f, 2), bodyColor, bodySize, null, null, 0L, new TextAlignment(3), bodyLineHeight, 0, false, 0, 0, null, ui, 25014, 48, 259048);
                    // Weighted spacer takes the leftover height, pushing the update button and
                    // links toward the bottom.
                    Spacers.spacer(ui, new WeightModifier(1.0f, true));
                    // Full-width 56 dp rounded button that calls onUpdate.
                    Surfaces.surface(ModifierOps.clickable(SizeModifiers.height(SizeModifiers.fillWidth(base, 1.0f), 56.0f), false, null, onUpdate, 15), Shapes.rounded(18.0f), AppUi.ACCENT, 0L, LayoutHelpers.UPDATE_CONTENT, ui, 12583296, 0x78);
                    // The skip link uses the title color at 68% alpha, and the hint uses the body
                    // color at 48% alpha.
                    long skipColor = Colors.withAlpha(0.68f, titleColor);
                    long skipSize = TextUnits.sp(16);
                    FontWeightValue skipWeight = FontWeightValue.SEMI_BOLD;
                    // "Not Now" spans the full width and also calls onDismiss, so it has the same
                    // effect as the close button.
                    Texts.text("Not Now", LayoutHelpers.paddingDefaults(ModifierOps.clickable(SizeModifiers.fillWidth(base, 1.0f), false, null, onDismiss, 15), 0.0f, 15.0f, 1), skipColor, skipSize, skipWeight, null, 0L, new TextAlignment(3), 0L, 0, false, 0, 0, null, ui, 1597830, 0, 261032);
                    long hintColor = Colors.withAlpha(0.48f, bodyColor);
                    long hintSize = TextUnits.sp(12);
                    FontWeightValue hintWeight = FontWeightValue.MEDIUM;
                    Texts.text("You can continue using this version.", LayoutHelpers.paddingEdges(base, 0.0f, 0.0f, 0.0f, 8.0f, 7), hintColor, hintSize, hintWeight, null, 0L, new TextAlignment(3), 0L, 0, false, 0, 0, null, ui, 1597878, 0, 261032);
                    // Closes the outer column node.
                    ui.endReplaceableGroup(true);
                    return Unit.INSTANCE;
                }
                ui.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            // Item list: a remembered collector is refilled by buildItems on each pass and
            // rendered with the captured style.
            case 1: {
                Function1 buildItems = (Function1)this.captured;
                ItemStyle style = (ItemStyle)this.owner;
                ColumnContentScope columnScope = (ColumnContentScope)first;
                Composer ui = (Composer)second;
                int flags = (int)(((Integer)third));
                if(ui.shouldExecute(flags & 1, (flags & 17) != 16)) {
                    // The collector is created once and kept across recompositions by the
                    // composer's remember slot.
                    Object remembered = ui.rememberedValue();
                    Object empty = Composer.Empty;
                    if(remembered == empty) {
                        remembered = new ItemCollector();
                        ui.updateRememberedValue(remembered);
                    }
                    ItemCollector collector = (ItemCollector)remembered;
                    // Clearing first stops items from the previous pass from piling up when
                    // buildItems adds them again.
                    collector.items.clear();
                    buildItems.invoke(collector);
                    collector.render(style, ui, 0);
                }
                else {
                    ui.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Sizes a square update dialog from the available space and shows it only if the size
            // is positive.
            case 2: {
                AppRelease details = (AppRelease)this.owner;
                Function0 onDismiss = (Function0)this.captured;
                ConstraintsScope scope = (ConstraintsScope)first;
                Composer ui = (Composer)second;
                int flags = (int)(((Integer)third));
                scope.getClass();
                long constraints = scope.constraints;
                ScreenDensity density = scope.density;
                if((flags & 6) == 0) {
                    flags |= (ui.changed(scope) ? 4 : 2);
                }
                if(ui.shouldExecute(flags & 1, (flags & 19) != 18)) {
                    // The side is min(312, width - 30, height - 8) dp with each limit floored at
                    // 0; unbounded axes count as infinity.
                    DpValue maxSize = new DpValue(312.0f);
                    float availableWidth = Float.POSITIVE_INFINITY;
                    if(ConstraintsOps.hasBoundedWidth(constraints)) {
                        availableWidth = density.toDp(ConstraintsOps.maxWidth(constraints));
                    }
                    // Example: 300 dp wide gives 270, and 200 dp tall gives 192 below, so the side
                    // becomes 192.
                    DpValue widthLimit = new DpValue(availableWidth - 30.0f);
                    DpValue zeroWidth = new DpValue(0.0f);
                    if(widthLimit.compareTo(zeroWidth) < 0) {
                        widthLimit = zeroWidth;
                    }
                    float availableHeight = Float.POSITIVE_INFINITY;
                    if(ConstraintsOps.hasBoundedHeight(constraints)) {
                        availableHeight = density.toDp(ConstraintsOps.maxHeight(constraints));
                    }
                    // For 360 by 640 dp the limits are 330 and 632, and the 312 dp cap stays.
                    DpValue heightLimit = new DpValue(availableHeight - 8.0f);
                    DpValue zeroHeight = new DpValue(0.0f);
                    if(heightLimit.compareTo(zeroHeight) < 0) {
                        heightLimit = zeroHeight;
                    }
                    // The smaller of the two limits caps the square side.
                    if(widthLimit.compareTo(heightLimit) > 0) {
                        widthLimit = heightLimit;
                    }
                    if(maxSize.compareTo(widthLimit) > 0) {
                        maxSize = widthLimit;
                    }
                    float dialogSize = maxSize.value;
                    // A zero side, for example when the space is 30 dp wide or less, shows nothing
                    // but still opens and closes a group.
                    if(DpValue.compare(dialogSize, 0.0f) > 0) {
                        ui.startReplaceableGroup(-335671608);
                        AppUi.updateDialog(details, onDismiss, SizeModifiers.size(EmptyModifier.INSTANCE, dialogSize), ui, 0);
                    }
                    else {
                        // Each branch uses its own group key, so the composer can tell whether the
                        // dialog was shown on the previous pass.
                        ui.startReplaceableGroup(-369793587);
                    }
                    ui.endReplaceableGroup(false);
                    return Unit.INSTANCE;
                }
                ui.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            // Account deletion form: a warning text, a password field bound to the captured state,
            // and an optional error line.
            case 3: {
                String error = (String)this.captured;
                MutableState password = (MutableState)this.owner;
                ColumnContentScope columnScope = (ColumnContentScope)first;
                Composer ui = (Composer)second;
                int flags = (int)(((Integer)third));
                columnScope.getClass();
                if(ui.shouldExecute(flags & 1, (flags & 17) != 16)) {
                    Texts.text(LayoutHelpers.localized("This permanently deletes your account after password confirmation."), null, AppUi.PRIMARY_TEXT, TextUnits.sp(15), null, null, 0L, null, 0L, 0, false, 0, 0, null, ui, 24960, 0, 262122);
                    String label = LayoutHelpers.localized("Password");
                    String value = (String)password.getValue();
                    // The setter writing into the password state is created once and reused, since
                    // the state object stays the same.
                    Object remembered = ui.rememberedValue();
                    if(remembered == Composer.Empty) {
                        remembered = new StateSetter(password, 3);
                        ui.updateRememberedValue(remembered);
                    }
                    // Input flows back through the setter into the MutableState, and the new value
                    // is read into value on the next pass.
                    AppUi.passwordField(label, value, (Function1)remembered, false, 0.0f, true, ui, 0x30180, 24);
                    // The error line is composed only when an error string was captured; null
                    // shows nothing.
                    if(error != null) {
                        ui.startReplaceableGroup(-1770042461);
                        AppUi.errorText(LayoutHelpers.localized(error), true, ui, 0x30);
                    }
                    else {
                        ui.startReplaceableGroup(829373279);
                    }
                    ui.endReplaceableGroup(false);
                    return Unit.INSTANCE;
                }
                ui.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            // Language picker: one option row per language entry, with a divider between rows.
            case 4: {
                Language selected = (Language)this.captured;
                Function1 onSelect = (Function1)this.owner;
                ColumnContentScope columnScope = (ColumnContentScope)first;
                Composer ui = (Composer)second;
                int flags = (int)(((Integer)third));
                columnScope.getClass();
                if(ui.shouldExecute(flags & 1, (flags & 17) != 16)) {
                    OptionList options = Language.ENTRIES;
                    int index = 0;
                    for(Object entry: options) {
                        int nextIndex = index + 1;
                        // Index turns negative only after int overflow, which is reported instead
                        // of continuing with a bad index.
                        if(index < 0) {
                            CollectionHelpers.throwIndexOverflow();
                            throw null;
                        }
                        Language option = (Language)entry;
                        // The selected language shows a check icon and a check mark; the others
                        // show a globe and no mark.
                        int icon = option == selected ? R.drawable.ic_check : R.drawable.ic_globe;
                        String label = option.label;
                        String mark = option == selected ? "\u2713" : null;
                        // The click action is rebuilt when the callback or this option's ordinal
                        // changes, so it keeps calling onSelect with the right language.
                        boolean changed = ui.changed(onSelect) | ui.changedInt(option.ordinal());
                        Object remembered = ui.rememberedValue();
                        if(changed || remembered == Composer.Empty) {
                            remembered = new SelectAction(9, onSelect, option);
                            ui.updateRememberedValue(remembered);
                        }
                        AppUi.optionRow(icon, label, mark, false, false, null, ((Function0)remembered), ui, 0, 56);
                        // Dividers are drawn only between rows: with 3 languages, indexes 0 and 1
                        // get one and index 2 does not.
                        if(index != CollectionHelpers.lastIndex(options)) {
                            ui.startReplaceableGroup(1379426132);
                            AppUi.divider(0, ui);
                        }
                        else {
                            ui.startReplaceableGroup(-292174945);
                        }
                        ui.endReplaceableGroup(false);
                        index = nextIndex;
                    }
                }
                else {
                    ui.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Animated offset modifier: tracks an offset computed by offsetSource, animates toward
            // it, and hands a reader of the animated value to applyOffset.
            case 5: {
                Function0 offsetSource = (Function0)this.captured;
                Function1 applyOffset = (Function1)this.owner;
                ModifierChain modifier = (ModifierChain)first;
                Composer ui = (Composer)second;
                ((Integer)third).getClass();
                ui.startReplaceableGroup(759876635);
                Object remembered = ui.rememberedValue();
                Object empty = Composer.Empty;
                if(remembered == empty) {
                    // Derived state recomputes only when the states read by offsetSource change.
                    remembered = StateFactory.derivedState(offsetSource);
                    ui.updateRememberedValue(remembered);
                }
                State targetState = (State)remembered;
                Object rememberedAnimation = ui.rememberedValue();
                if(rememberedAnimation == empty) {
                    // Animation starts at the current target, so the first frame shows no jump.
                    rememberedAnimation = new AnimatedValue(new PackedOffset(((PackedOffset)targetState.getValue()).packed), OffsetAnimationDefaults.CONVERTER, new PackedOffset(OffsetAnimationDefaults.THRESHOLD), 8);
                    ui.updateRememberedValue(rememberedAnimation);
                }
                AnimatedValue animation = (AnimatedValue)rememberedAnimation;
                boolean animationChanged = ui.changedInstance(animation);
                Object rememberedEffect = ui.rememberedValue();
                // The effect that drives the animation toward the target is rebuilt only when the
                // animation instance changes.
                if(animationChanged || rememberedEffect == empty) {
                    rememberedEffect = new EffectLambda(targetState, animation, null, 14);
                    ui.updateRememberedValue(rememberedEffect);
                }
                // Keyed on Unit, so the effect is launched once and keeps running while this group
                // stays in composition.
                LayoutSupport.launchEffect(((Function2)rememberedEffect), ui, Unit.INSTANCE);
                AnimationStateHolder state = animation.state;
                boolean stateChanged = ui.changed(state);
                Object rememberedReader = ui.rememberedValue();
                // Reader of the animation state, recreated when that state object changes.
                if(stateChanged || rememberedReader == empty) {
                    rememberedReader = new OffsetReader(state, 0);
                    ui.updateRememberedValue(rememberedReader);
                }
                // applyOffset receives a function rather than a value, so the offset is read when
                // it is applied instead of during composition.
                ModifierChain result = (ModifierChain)applyOffset.invoke(((Function0)rememberedReader));
                ui.endReplaceableGroup(false);
                return result;
            }
            // Span branch: resolves a typeface from the span style's font fields and attaches it
            // to the [start, end) range of the text.
            case 6: {
                Spannable spannable = (Spannable)this.captured;
                TextLayoutOwner layoutOwner = (TextLayoutOwner)this.owner;
                SpanStyleValue style = (SpanStyleValue)first;
                int start = (int)(((Integer)second));
                int end = (int)(((Integer)third));
                FontFamilyRef family = style.fontFamily;
                FontWeightValue weight = style.fontWeight;
                // Missing weight falls back to NORMAL, a missing style to 0, and missing synthesis
                // to 0xFFFF.
                if(weight == null) {
                    weight = FontWeightValue.NORMAL;
                }
                FontStyleValue fontStyle = style.fontStyle;
                int styleValue = fontStyle == null ? 0 : fontStyle.value;
                FontSynthesisValue synthesis = style.fontSynthesis;
                int synthesisValue = synthesis == null ? 0xFFFF : synthesis.value;
                TypefaceCache cache = layoutOwner.typefaces;
                // Resolution goes through the layout owner's cached resolver.
                ResolvedTypeface resolved = ((FontResolver)cache.resolver).resolve(family, weight, styleValue, synthesisValue);
                Typeface typeface;
                if(!(resolved instanceof ResolvedTypeface)) {
                    TypefaceLink previous = cache.resolvedChain;
                    Object value = (cache.resolvedChain = new TypefaceLink(resolved, previous)).typeface;
                    value.getClass();
                    typeface = (Typeface)value;
                }
                else {
                    Object value = resolved.value;
                    value.getClass();
                    typeface = (Typeface)value;
                }
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does
                // not take the typeface.
                spannable.setSpan(new CustomTypefaceSpan(1, typeface), start, end, 33);
                return Unit.INSTANCE;
            }
            // Press modifier: a pointer-input handler reports presses to the interaction sink and
            // calls the callback.
            default: {
                Function1 callback = (Function1)this.captured;
                InteractionSink interactions = (InteractionSink)this.owner;
                ModifierChain modifier = (ModifierChain)first;
                Composer ui = (Composer)second;
                ((Integer)third).getClass();
                ui.startReplaceableGroup(-102778667);
                Object rememberedScope = ui.rememberedValue();
                Object empty = Composer.Empty;
                if(rememberedScope == empty) {
                    // The coroutine scope and the press state (initially null) are remembered once
                    // per group.
                    rememberedScope = LayoutSupport.rememberScope(ui);
                    ui.updateRememberedValue(rememberedScope);
                }
                ScopeHandle scope = (ScopeHandle)rememberedScope;
                Object rememberedPress = ui.rememberedValue();
                if(rememberedPress == empty) {
                    rememberedPress = StateFactory.mutableStateOf(null);
                    ui.updateRememberedValue(rememberedPress);
                }
                MutableState pressState = (MutableState)rememberedPress;
                // Wrapping the callback in a state lets the handler call the latest callback
                // passed in.
                MutableState currentCallback = StateFactory.updatedState(callback, ui);
                boolean sinkChanged = ui.changed(interactions);
                Object rememberedDisposer = ui.rememberedValue();
                // When the sink changes, a new disposer is built for the pending press state and
                // the sink.
                if(sinkChanged || rememberedDisposer == empty) {
                    rememberedDisposer = new InteractionDisposer(pressState, interactions);
                    ui.updateRememberedValue(rememberedDisposer);
                }
                // The disposable effect is keyed on the sink, so it is torn down and installed
                // again whenever the sink changes.
                LayoutSupport.disposableEffect(interactions, ((Function1)rememberedDisposer), ui);
                // The handler is rebuilt when the scope, the sink or the callback state changes.
                boolean changed = ui.changedInstance(scope) | ui.changed(interactions) | ui.changed(currentCallback);
                Object rememberedHandler = ui.rememberedValue();
                if(changed || rememberedHandler == empty) {
                    rememberedHandler = new PressGestureHandler(scope, pressState, interactions, currentCallback);
                    ui.updateRememberedValue(rememberedHandler);
                }
                // pointerInput is keyed on the sink and starts from an empty modifier; the
                // incoming modifier argument is not chained.
                ModifierChain result = PointerModifiers.pointerInput(EmptyModifier.INSTANCE, interactions, ((PointerInputEventHandler)rememberedHandler));
                ui.endReplaceableGroup(false);
                return result;
            }
        }
    }
}
