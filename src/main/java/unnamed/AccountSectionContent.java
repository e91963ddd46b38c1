/*
 * Supplies three Compose content lambdas over one repository, chosen by mode. Mode 0 draws a
 * header, mode 1 draws the referral activity list, and any other mode draws an empty state. Mode 1
 * builds a padded column holding one row per referral item. Each row has a reward icon, a weighted
 * column with a date and a reward label, and a signed day amount, and a divider follows every row
 * except the last. The one-argument constructor fixes mode to 1; the three-argument form takes the
 * mode explicitly and does not use its middle argument.
 */
package unnamed;

import com.norvonix.vpn.R;

import java.util.List;
import java.util.ListIterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AccountSectionContent implements Function2 {
    /**
     * Selects the branch in invoke: 0 is the header, 1 is the referral list, and every other value
     * is the empty state.
     */
    public final int mode;
    public final AccountRepository viewModel;

    public AccountSectionContent(AccountRepository viewModel) {
        this.mode = 1;
        this.viewModel = viewModel;
    }

    /**
     * The middle int parameter is not stored or read.
     */
    public AccountSectionContent(AccountRepository viewModel, int ignored, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        AccountRepository accountRepository = this.viewModel;
        switch (mode) {
            case 0:
                {
                    // In modes 0 and default, the incoming flags are only unboxed; each child is
                    // called with its own freshly computed changed flags.
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    Components.header(accountRepository, composer, LazyFactory.changedFlags(1));
                    return unit;
                }
            case 1:
                {
                    // The referral list is fetched before the skip check, so the repository is
                    // queried on every invoke, including ones that end in skipToGroupEnd.
                    List rewards = accountRepository.getReferralActivity();
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    HorizontalAlignment horizontal = Alignments.Start;
                    VerticalArrangement arrangement = Arrangements.Top;
                    // For example, intValue = 2 passes 0 and false, while intValue = 3 passes 1
                    // and true. When the result is false, the column is skipped.
                    if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                        Spacing spacing = Spacing.INSTANCE;
                        // The outer column padding comes from symmetricPadding with 14 and 0.
                        Modifier backgroundColorModifier = Compose.symmetricPadding(spacing, 14.0F, 0.0F, 2);
                        MeasurePolicy measurePolicy = ColumnLayout.columnPolicy(arrangement, horizontal, composer, 0);
                        int hashCode = Long.hashCode(composer.compoundKeyHash);
                        CompositionLocalMap compositionLocals = composer.currentCompositionLocalMap();
                        Modifier modifier = RectMath.materializeModifier(composer, backgroundColorModifier);
                        ComposeUiNode.Companion.getClass();
                        NodeFactory nodeFactory = ComposeNodes.applier;
                        composer.startNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        LazyFactory.set(ComposeNodes.setMeasurePolicy, composer, measurePolicy);
                        LazyFactory.set(ComposeNodes.setLocals, composer, compositionLocals);
                        LazyFactory.setInt(composer, hashCode, ComposeNodes.setCompositeKeyHash);
                        LazyFactory.setModifier(composer, ComposeNodes.setModifier);
                        LazyFactory.set(ComposeNodes.setContent, composer, modifier);
                        // One replaceable group wraps the whole loop, so the number of rows can
                        // differ between compositions without shifting the slots that follow.
                        composer.startReplaceableGroup(-638339292);
                        ListIterator listIterator = rewards.listIterator();
                        int i = 0;
                        while (true) {
                            ListIterator listIteratorAdapter = listIterator;
                            if (!listIteratorAdapter.hasNext()) {
                                break;
                            }
                            Object next = listIteratorAdapter.next();
                            // The index is advanced before the overflow check; a negative i means
                            // the count passed Integer.MAX_VALUE, and CollectionUtils throws in
                            // that case.
                            int i2 = i + 1;
                            if (i < 0) {
                                CollectionUtils.throwIndexOverflow();
                                throw null;
                            }
                            ReferralItem referralItem = (ReferralItem) next;
                            // Each row spans the full width with symmetric padding of 13 on one
                            // axis, and its children are vertically centred.
                            Modifier rowModifier = Compose.symmetricPadding(Modifiers.fillMaxWidth(spacing, 1.0F), 0.0F, 13.0F, 1);
                            VerticalAlignment vertical = Alignments.CenterVertically;
                            RowMeasurePolicy rowPolicy = RowLayout.rowPolicy(Arrangements.Start, vertical, composer, 48);
                            int hashCode2 = Long.hashCode(composer.compoundKeyHash);
                            CompositionLocalMap rowLocals = composer.currentCompositionLocalMap();
                            Modifier modifier3 = RectMath.materializeModifier(composer, rowModifier);
                            ComposeUiNode.Companion.getClass();
                            NodeFactory rowNodeFactory = ComposeNodes.applier;
                            composer.startNode();
                            if (composer.inserting) {
                                composer.createNode(rowNodeFactory);
                            } else {
                                composer.useNode();
                            }
                            Updater setMeasurePolicy = ComposeNodes.setMeasurePolicy;
                            LazyFactory.set(setMeasurePolicy, composer, rowPolicy);
                            Updater setLocals = ComposeNodes.setLocals;
                            LazyFactory.set(setLocals, composer, rowLocals);
                            Integer integer = hashCode2;
                            Updater setKeyHash = ComposeNodes.setCompositeKeyHash;
                            LazyFactory.setInt(composer, integer, setKeyHash);
                            ModifierUpdater setModifier = ComposeNodes.setModifier;
                            LazyFactory.setModifier(composer, setModifier);
                            Updater setContent = ComposeNodes.setContent;
                            LazyFactory.set(setContent, composer, modifier3);
                            String type = referralItem.rewardType;
                            String status = referralItem.status;
                            // The reward type "invitee_first_payment_bonus" gets the pro-plan
                            // icon; every other type gets the check icon.
                            Components.rewardIcon(type.equals("invitee_first_payment_bonus") ? R.drawable.ic_plan_pro
                                    : R.drawable.ic_check, composer, 0);
                            Spacer.spacer(composer, Modifiers.width(spacing, 12.0F));
                            // A weight of 1 with fill set to true lets the middle column take the
                            // row's remaining width, pushing the amount text to the far end.
                            WeightModifier weightModifier = new WeightModifier(1.0F, true);
                            MeasurePolicy columnPolicy = ColumnLayout.columnPolicy(arrangement, horizontal, composer, 0);
                            int hashCode3 = Long.hashCode(composer.compoundKeyHash);
                            CompositionLocalMap columnLocals = composer.currentCompositionLocalMap();
                            Modifier modifier4 = RectMath.materializeModifier(composer, weightModifier);
                            // The inner column node uses the same node factory and the same
                            // updaters as the row.
                            composer.startNode();
                            if (composer.inserting) {
                                composer.createNode(rowNodeFactory);
                            } else {
                                composer.useNode();
                            }
                            LazyFactory.set(setMeasurePolicy, composer, columnPolicy);
                            LazyFactory.set(setLocals, composer, columnLocals);
                            // Applies the key hash and the modifier initialisation in one call, in
                            // place of the separate setInt and setModifier calls used for the row.
                            NodeUpdates.setKeyHashAndInit(hashCode3, composer, setKeyHash, composer, setModifier);
                            LazyFactory.set(setContent, composer, modifier4);
                            // The reversal time takes precedence; the grant time is used only when
                            // reversedAt is null.
                            String date = referralItem.reversedAt;
                            if (date == null) {
                                date = referralItem.grantedAt;
                            }
                            // The chosen timestamp is shortened through StringUtils.truncate with
                            // a limit of 10 before display.
                            Text.text(StringUtils.truncate(10, date), null, Components.titleColor, TextUnits.sp(14), TextStyle.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 1597824, 0, 262058);
                            Text.text(Compose.stringResource(referralItem.rewardType.equals("invitee_first_payment_bonus") ? "First-purchase bonus" : "Inviter reward"), null, Components.subtitleColor, TextUnits.sp(12), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 24960, 0, 262122);
                            // Closes the inner column node, so the amount text below becomes the
                            // row's third child.
                            composer.endReplaceableGroup(true);
                            // A "reversed" status gives a minus sign and a fixed packed colour;
                            // any other status gives a plus sign and the success colour. For
                            // example, a reversed item shows a minus sign followed by its
                            // formatted rewardDays.
                            Text.text((status.equals("reversed") ? "−" : "+").concat(Components.formatPoints(referralItem.rewardDays)), null, status.equals("reversed") ? ObjectUtils.colorOf(4292232517L) : Components.successColor, TextUnits.sp(14), TextStyle.INSTANCE, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 1597440, 0, 262058);
                            composer.endReplaceableGroup(true);
                            // Dividers go between rows only; with three items, dividers follow
                            // indexes 0 and 1. Each branch opens a group with its own key, so
                            // adding or removing the divider keeps the slots aligned.
                            if (i != CollectionUtils.lastIndex(rewards)) {
                                composer.startReplaceableGroup(1827610345);
                                Divider.divider(null, 0.0F, Components.dividerColor, composer, 384, 3);
                            } else {
                                composer.startReplaceableGroup(747958650);
                            }
                            composer.endReplaceableGroup(false);
                            i = i2;
                        }
                        // The first call closes the loop group and the second closes the outer
                        // column node.
                        composer.endReplaceableGroup(false);
                        composer.endReplaceableGroup(true);
                        return unit;
                    }
                    composer.skipToGroupEnd();
                    return unit;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    Components.emptyState(accountRepository, composer, LazyFactory.changedFlags(1));
                    return unit;
                }
        }
    }
}
