/*
 * Packs many unrelated two-argument callbacks into one Function2 and picks the behavior from the
 * classId given at construction. Some branches are composable bodies that take a Composer and a
 * changed-flags int, then either emit layout nodes and text or skip. Other branches fold coroutine
 * context elements, read intrinsic sizes, compute an alignment offset, or turn text attributes
 * into lists for state saving. Branch 4 builds a column whose spacing uses a nested instance with
 * classId 0, so one branch depends on another. Each branch casts its arguments, so callers must
 * pass the types that their classId expects or the cast fails.
 */
package unnamed;

import com.norvonix.vpn.R;

import kotlin.Unit;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Holds several small lambdas; {@link #classId} selects the one that runs. */
public final class ContentBlockFunction implements Function2 {
    public final int classId;

    public ContentBlockFunction(int i) {
        this.classId = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.classId;
        ModifierCompanion companion = ModifierCompanion.INSTANCE;
        Unit unit = Unit.INSTANCE;
        boolean z = false;
        // Any classId without its own case, including negative values and values above 28, falls
        // through to the default TextIndent saver branch.
        switch (i) {
            case 0: {
                int size = (Integer) obj;
                // The factor is 0 for Ltr and 2 otherwise. So Ltr yields 0, and Rtl yields the
                // whole size: for example, size 101 gives round(2 × 50.5) = 101, which places the
                // content at the far edge.
                return Math.round((1.0F + ((LayoutDirection) obj2 == LayoutDirection.Ltr ? -1.0F : 1.0F)) * (size / 2.0F));
            }
            case 1: {
                String acc = (String) obj;
                ContextElement element = (ContextElement) obj2;
                // This works as a fold step. It joins element strings with ", " and leaves out the
                // separator before the first one, so folding A and then B over "" gives "A" and
                // then "A, B".
                return acc.length() == 0 ? element.toString() : acc + ", " + element;
            }
            case 2: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                // The second argument is true when the low two bits of changed are not 2. When
                // shouldExecute returns false, skipToGroupEnd leaves the group's earlier output in
                // place.
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    MeasurePolicy measurePolicy = BoxLayout.boxMeasurePolicy(Singletons.centerAlignment, false);
                    int keyHash = Long.hashCode(composer.compoundKeyHash);
                    CompositionLocalMap localMap = composer.currentCompositionLocalMap();
                    Modifier modifier = ModifierMaterializer.materializeModifier(composer, companion);
                    Function0 factory = UiNodeCompanion.constructor;
                    // The node has to be started, and then created while inserting or reused
                    // otherwise, before the setters run, because each set call writes to that
                    // current node. endReplaceableGroup(true) closes the node after its child text
                    // has been emitted.
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    ComposeHelpers.set(UiNodeCompanion.setMeasurePolicy, composer, measurePolicy);
                    ComposeHelpers.set(UiNodeCompanion.setLocalMap, composer, localMap);
                    ComposeHelpers.updateCompositeKeyHash(composer, keyHash, UiNodeCompanion.setCompositeKeyHash);
                    ComposeHelpers.applyCallback(composer, UiNodeCompanion.nodeCallback);
                    ComposeHelpers.set(UiNodeCompanion.setModifier, composer, modifier);
                    // Draws a × glyph in the shared text color at 72% alpha, 29 sp and light
                    // weight, centered by the box policy.
                    Texts.text("\u00d7", null, Color.copyWithAlpha(0.72F, UiComponents.textColor), TextUnits.sp(29), FontWeight.light, null, 0L, null, 0L, 0, false, 0, 0,
                            null, composer, 1597830, 0, 262058);
                    composer.endReplaceableGroup(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    MeasurePolicy measurePolicy = BoxLayout.boxMeasurePolicy(Singletons.centerAlignment, false);
                    int keyHash = Long.hashCode(composer.compoundKeyHash);
                    CompositionLocalMap localMap = composer.currentCompositionLocalMap();
                    Modifier modifier = ModifierMaterializer.materializeModifier(composer, companion);
                    Function0 factory = UiNodeCompanion.constructor;
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    ComposeHelpers.set(UiNodeCompanion.setMeasurePolicy, composer, measurePolicy);
                    ComposeHelpers.set(UiNodeCompanion.setLocalMap, composer, localMap);
                    ComposeHelpers.updateCompositeKeyHash(composer, keyHash, UiNodeCompanion.setCompositeKeyHash);
                    ComposeHelpers.applyCallback(composer, UiNodeCompanion.nodeCallback);
                    ComposeHelpers.set(UiNodeCompanion.setModifier, composer, modifier);
                    // This is the same centered box as classId 2, but with a 17 sp medium label in
                    // the accent color. This label is passed unlocalized, while the labels in the
                    // later branches go through localized.
                    Texts.text("Update Now", null, Color.accent, TextUnits.sp(17), FontWeight.medium, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                            1597830, 0, 262058);
                    composer.endReplaceableGroup(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 4: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    Modifier padded = ComposeUtils.padding(companion, 18.0F);
                    // The nested classId 0 instance is the arrangement's alignment function, so
                    // children are spaced 14 apart and pushed to the far edge under Rtl.
                    ColumnMeasurePolicy measurePolicy = ColumnLayout.columnMeasurePolicy(new SpacedArrangement(14.0F, new ContentBlockFunction(0)), Singletons.startAlignment, composer, 6);
                    int keyHash = Long.hashCode(composer.compoundKeyHash);
                    CompositionLocalMap localMap = composer.currentCompositionLocalMap();
                    // The modifier is materialized from the padded modifier rather than from the
                    // bare companion, so the 18 padding applies to the column node.
                    Modifier modifier = ModifierMaterializer.materializeModifier(composer, padded);
                    Function0 factory = UiNodeCompanion.constructor;
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    ComposeHelpers.set(UiNodeCompanion.setMeasurePolicy, composer, measurePolicy);
                    ComposeHelpers.set(UiNodeCompanion.setLocalMap, composer, localMap);
                    ComposeHelpers.updateCompositeKeyHash(composer, keyHash, UiNodeCompanion.setCompositeKeyHash);
                    ComposeHelpers.applyCallback(composer, UiNodeCompanion.nodeCallback);
                    ComposeHelpers.set(UiNodeCompanion.setModifier, composer, modifier);
                    // Emits a title and then four feature rows in display order, each row pairing
                    // an icon resource with a localized sentence.
                    Texts.text(ComposeUtils.localized("How it works"), null, UiComponents.textColor, TextUnits.sp(24), FontWeight.bold, null, 0L, null, 0L, 0, false, 0, 0,
                            null, composer, 1597824, 0, 262058);
                    UiComponents.featureRow(R.drawable.ic_plan_pro,
                            ComposeUtils.localized("You earn 10% of every referred purchase in Pro days, rounded up."), composer, 0);
                    UiComponents.featureRow(R.drawable.ic_check,
                            ComposeUtils.localized("First purchase bonus: Week 1\u20133 days \u00b7 Month 3\u20137 days \u00b7 3 Months 10\u201315 days \u00b7 Year 30\u201345 days."),
                            composer, 0);
                    UiComponents.featureRow(R.drawable.ic_copy,
                            ComposeUtils.localized("Bind one unique code before purchasing. Once bound, it cannot be changed."), composer, 0);
                    UiComponents.featureRow(R.drawable.ic_person, ComposeUtils.localized("Each member can invite up to 10 friends."), composer, 0);
                    composer.endReplaceableGroup(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 5: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2 || z)) {
                    long color = Colors.fromArgb(4286088829L);
                    long fontSize = TextUnits.sp(18);
                    FontWeight weight = FontWeight.semiBold;
                    long letterSpacing = TextUnits.sp(1);
                    // Monospace type with 1 sp letter spacing gives every character of the
                    // placeholder the same width.
                    Texts.text("XXXX-XXXX", null, color, fontSize, weight, FontFamily.monospace, letterSpacing, null, 0L, 0, false, 0, 0, null, composer, 102261126, 0,
                            261674);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 6: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2 || z)) {
                    // Cases 6 to 8 differ only in their localized label, and none of them passes a
                    // color, size, weight or family of its own.
                    Texts.text(ComposeUtils.localized("Password"), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0,
                            262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 7: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2 || z)) {
                    Texts.text(ComposeUtils.localized("Change your password and sign in again to view it here."), null, 0L, 0L, null, null,
                            0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 8: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2 || z)) {
                    Texts.text(ComposeUtils.localized("Message support"), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                            0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 9: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    UiComponents.matchRow(0, composer);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 10: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    Dividers.divider(false, composer, 48);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 11: {
                CoroutineContext acc = (CoroutineContext) obj;
                ContextElement element = (ContextElement) obj2;
                CoroutineContext result = element;
                // minusKey first drops any entry that shares the element's key. Adding an element
                // whose key is already present therefore replaces that entry instead of
                // duplicating it, and if nothing else remains the result is the element alone.
                CoroutineContext remaining = acc.minusKey(element.getKey());
                EmptyCoroutineContext empty = EmptyCoroutineContext.INSTANCE;
                if (remaining != empty) {
                    // The continuation interceptor is kept as the outermost element
                    ContinuationInterceptor.Key key = ContinuationInterceptor.Key;
                    ContinuationInterceptor interceptor = (ContinuationInterceptor) remaining.get(key);
                    if (interceptor == null) {
                        // For example, if acc holds a Job and an interceptor and the element is a
                        // name, then remaining keeps both, rest is just the Job, and the result
                        // wraps the interceptor around the name paired with the Job.
                        result = new CombinedContext(element, remaining);
                    } else {
                        CoroutineContext rest = remaining.minusKey(key);
                        if (rest == empty) {
                            result = new CombinedContext(interceptor, result);
                        } else {
                            result = new CombinedContext(interceptor, new CombinedContext(element, rest));
                        }
                    }
                }
                return result;
            }
            case 12:
                return ((CoroutineContext) obj).plus((ContextElement) obj2);
            case 13:
                return ((CoroutineContext) obj).plus((ContextElement) obj2);
            case 14: {
                // The boolean argument is returned unchanged, and obj2 is ignored.
                Boolean value = (Boolean) obj;
                return value;
            }
            case 15: {
                Composer composer = (Composer) obj;
                // Cases 15 to 18 are restart callbacks: each calls its composable again with flags
                // from updateChangedFlags(1) and ignores obj2. Case 18 runs the same matchRow that
                // case 9 calls with flags 0.
                UiComponents.section(ComposeHelpers.updateChangedFlags(1), composer);
                return unit;
            }
            case 16: {
                Composer composer = (Composer) obj;
                UiComponents.portListSection(ComposeHelpers.updateChangedFlags(1), composer);
                return unit;
            }
            case 17: {
                Composer composer = (Composer) obj;
                UiComponents.horizontalProvider(ComposeHelpers.updateChangedFlags(1), composer);
                return unit;
            }
            case 18: {
                Composer composer = (Composer) obj;
                UiComponents.matchRow(ComposeHelpers.updateChangedFlags(1), composer);
                return unit;
            }
            case 19:
                // Cases 19 to 22 pass the opposite-axis size in obj2 to the measurable in obj: a
                // height for the width queries, and a width for the height queries.
                return ((IntrinsicMeasurable) obj).maxIntrinsicWidth((Integer) obj2);
            case 20:
                return ((IntrinsicMeasurable) obj).minIntrinsicWidth((Integer) obj2);
            case 21:
                return ((IntrinsicMeasurable) obj).maxIntrinsicHeight((Integer) obj2);
            case 22:
                return ((IntrinsicMeasurable) obj).minIntrinsicHeight((Integer) obj2);
            case 23:
                // Only obj2 is used here; its state's current value is unboxed as a Float.
                return (Float) ((SnapshotState) obj2).state.getValue();
            case 24:
                return (Integer) obj + 1;
            case 25:
                return obj2;
            case 26: {
                Object[] items = new Object[2];
                SaverScope scope = (SaverScope) obj;
                LabeledValue entry = (LabeledValue) obj2;
                items[0] = entry.label;
                items[1] = Savers.save(entry.value, Savers.defaultSaver, scope);
                // Saves a labeled value as a two-element list: the label as it is, then the value
                // run through the default saver.
                return Lists.listOf(items);
            }
            case 27:
                return ((TextDecoration) obj2).value;
            case 28: {
                Float[] values = new Float[2];
                TextGeometricTransform transform = (TextGeometricTransform) obj2;
                values[0] = transform.scaleX;
                values[1] = transform.skewX;
                // Saves the transform as [scaleX, skewX], so scale 1.5 with skew 0.25 becomes
                // [1.5, 0.25].
                return Lists.listOf(values);
            }
            default: {
                Object[] items = new Object[2];
                SaverScope scope = (SaverScope) obj;
                TextIndent textIndent = (TextIndent) obj2;
                // Each indent is a packed long, so it is wrapped in a TextUnit before it goes
                // through textUnitSaver. This gives a list of [first line, rest lines].
                long firstLine = textIndent.firstLine;
                TextUnit first = new TextUnit(firstLine);
                Saver saver = Savers.textUnitSaver;
                items[0] = Savers.save(first, saver, scope);
                long restLine = textIndent.restLine;
                items[1] = Savers.save(new TextUnit(restLine), saver, scope);
                return Lists.listOf(items);
            }
        }
    }

    public ContentBlockFunction(int tag, int classId) {
        this.classId = classId;
    }
}
