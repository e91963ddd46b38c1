/*
 * Routes one two-argument invoke to one of 22 branches, cases 0 through 20 plus a default, chosen
 * by kind. Each branch casts target and both arguments to the types it expects, so a kind paired
 * with the wrong target fails with ClassCastException at the first cast. Cases 9, 10 and 14 react
 * to a changed Set and a w61 under the owner's lock object. They find occupied keys by scanning
 * the 8-byte metadata words of an open-addressing hash set. Cases 10 and 14 resume their
 * continuation only after leaving the lock, while case 9 resumes inside it. Most other branches
 * forward a Composer and changed flags to a composable, or return a string read inside a
 * replaceable group.
 */
package unnamed;

import android.app.RemoteAction;
import android.graphics.RectF;
import android.view.textclassifier.TextClassification;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.KotlinNothingValueException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;

public final class MultiCaseFunction implements Function2 {
    /**
     * Each branch casts target to its own type, so the value stored here must match what kind
     * selects.
     */
    public final Object target;
    /**
     * Selects the branch in invoke; any value outside 0 to 20 takes the default branch.
     */
    public final int kind;

    /**
     * The first argument is ignored, so this constructor builds the same object as the
     * two-argument one.
     */
    public MultiCaseFunction(int unused, int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public MultiCaseFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0: {
                le1 comparator = (le1) this.target;
                RectF first = (RectF) p1;
                RectF second = (RectF) p2;
                // Both rectangles are converted by kb0.W, and the comparison is delegated to
                // comparator.c; its result is returned unchanged.
                return comparator.c(kb0.W(first), kb0.W(second));
            }
            case 1: {
                hy0 owner = (hy0) this.target;
                ((Integer) p1).getClass();
                // The three instanceof tests are independent, so an object matching several types
                // is handled by each matching block in turn.
                if (p2 instanceof ll) {
                    ll timedValue = (ll) p2;
                    cl0 tracked = owner.h;
                    // owner.h is created on the first ll value and then reused, so later values
                    // are added to the same cl0 before owner.f.b sees them.
                    if (tracked == null) {
                        int unused = c21.a;
                        tracked = new cl0();
                        owner.h = tracked;
                    }
                    tracked.j(timedValue);
                    owner.f.b(timedValue);
                }
                if (p2 instanceof b20) {
                    owner.d((b20) p2);
                }
                if (p2 instanceof fx0) {
                    ((fx0) p2).c();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                zd1 owner = (zd1) this.target;
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // The incoming int is only checked for null; the flags passed on always come from
                // Composer.updateChangedFlags(1).
                ch1.j(owner, composer, Composer.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 3: {
                ac1 owner2 = (ac1) this.target;
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // The group is opened and closed around reading owner2.b so the composer's groups
                // stay balanced, and the string is the branch's result.
                composer.startReplaceableGroup(666084174);
                String text = owner2.b;
                composer.endReplaceableGroup(false);
                return text;
            }
            case 4: {
                Composer composer = (Composer) p1;
                int changed = (Integer) p2;
                // Trace of the skip test: changed = 2 gives changed & 1 = 0 and (2 & 3) != 2
                // false, and that pair is what shouldExecute receives.
                if (!composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                throw null;
            }
            case 5: {
                Function0 owner3 = (Function0) this.target;
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // Same forwarding pattern as case 2: the incoming int is ignored and the flags
                // come from updateChangedFlags(1).
                p60.y(owner3, composer, Composer.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 6: {
                InfiniteTransition content = (InfiniteTransition) this.target;
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // run takes the flags first and the composer second, the reverse of the other
                // forwarding branches.
                content.run(Composer.updateChangedFlags(1), composer);
                return Unit.INSTANCE;
            }
            case 7: {
                s11 listSaver = (s11) this.target;
                x01 scope = (x01) p1;
                // listSaver.f builds the list to save. When scope.e is set, each non-null item
                // must pass canBeSaved.a. The first rejected item stops the loop with its index
                // and value in the IllegalArgumentException message.
                List list = (List) listSaver.f(scope, p2);
                int size = list.size();
                int i = 0;
                while (i < size) {
                    Object item = list.get(i);
                    if (item != null) {
                        y01 canBeSaved = scope.e;
                        if (canBeSaved != null && !canBeSaved.a(item)) {
                            throw new IllegalArgumentException("item at index " + i + " can't be saved: " + item);
                        }
                    }
                    i++;
                }
                // An empty list yields null rather than an empty ArrayList; for example, [a, b] is
                // returned as a new two-element ArrayList.
                return !list.isEmpty() ? new ArrayList<>(list) : null;
            }
            // Only p2 is used: its kn0 field a is handed to oc1.e.
            case 8:
                ((oc1) this.target).e(((kn0) p2).a);
                return Unit.INSTANCE;
            case 9: {
                dk0 observer = (dk0) this.target;
                Set set = (Set) p1;
                w61 snapshot = (w61) p2;
                // Everything below runs under observer.a, including the action callbacks and the
                // resumption of each waiting b51.
                synchronized (observer.a) {
                    bl0 observed = observer.b;
                    // ch1.r(1, action) runs before either scan; the same action, holding the
                    // changed set and observer, is then invoked on every occupied key of
                    // observer.b.
                    c action = new c(15, set, observer);
                    ch1.r(1, action);
                    // Walk the occupied slots of the hash set's control bytes.
                    Object[] keys = observed.b;
                    long[] metadata = observed.a;
                    // lastGroup is length - 2, so the final metadata word is never scanned; for
                    // example, a 3-word array scans groups 0 and 1.
                    int lastGroup = metadata.length - 2;
                    if (lastGroup >= 0) {
                        int group = 0;
                        while (true) {
                            long word = metadata[group];
                            // A group is skipped only when every byte has its high bit set and bit
                            // 0 clear.
                            if ((~word << 7 & word & 0x8080808080808080L) != 0x8080808080808080L) {
                                // slots is 8 for every group before lastGroup and 7 at lastGroup.
                                // A negative group - lastGroup has a non-negative complement, so
                                // >>> 31 gives 0, while at equality ~0 >>> 31 gives 1.
                                int slots = 8 - (~(group - lastGroup) >>> 31);
                                for (int slot = 0; slot < slots; slot++) {
                                    // A low byte below 128, with the high bit clear, marks an
                                    // occupied slot. Its key sits at index group * 8 + slot, and
                                    // word >>= 8 moves to the next slot's byte.
                                    if ((word & 0xffL) < 128L) {
                                        action.invoke(keys[(group << 3) + slot]);
                                    }
                                    word >>= 8;
                                }
                                // Only the last group has fewer than 8 slots, so this break ends
                                // the scan after it.
                                if (slots != 8) {
                                    break;
                                }
                            }
                            if (group == lastGroup) {
                                break;
                            }
                            group++;
                        }
                    }
                    // The same scan over observer.d resumes every stored b51 with Unit.
                    cl0 waiting = observer.d;
                    Object[] waitingKeys = waiting.b;
                    long[] waitingMetadata = waiting.a;
                    int lastWaitingGroup = waitingMetadata.length - 2;
                    if (lastWaitingGroup >= 0) {
                        int group = 0;
                        while (true) {
                            long word = waitingMetadata[group];
                            if ((~word << 7 & word & 0x8080808080808080L) != 0x8080808080808080L) {
                                int slots = 8 - (~(group - lastWaitingGroup) >>> 31);
                                for (int slot = 0; slot < slots; slot++) {
                                    if ((word & 0xffL) < 128L) {
                                        ((b51) waitingKeys[(group << 3) + slot]).u(Unit.INSTANCE);
                                    }
                                    word >>= 8;
                                }
                                if (slots != 8) {
                                    break;
                                }
                            }
                            if (group == lastWaitingGroup) {
                                break;
                            }
                            group++;
                        }
                    }
                    // observer.d.b() runs only after every waiting entry has been resumed by the
                    // loop above.
                    observer.d.b();
                }
                return Unit.INSTANCE;
            }
            case 10: {
                mx0 recomposer = (mx0) this.target;
                Set set2 = (Set) p1;
                w61 snapshot2 = (w61) p2;
                Object pendingWork = null;
                synchronized (recomposer.c) {
                    // Changes are recorded only when the state from recomposer.u compares at or
                    // above ix0.Idle; below that, the set is dropped and nothing is resumed.
                    if (((ix0) recomposer.u.getValue()).compareTo(ix0.Idle) >= 0) {
                        cl0 changes = recomposer.h;
                        // A d21 is scanned through its backing cl0 metadata directly, and any
                        // other Set is iterated; both paths apply the same filter.
                        if (set2 instanceof d21) {
                            cl0 backing = ((d21) set2).d;
                            Object[] keys = backing.b;
                            long[] metadata = backing.a;
                            int lastGroup = metadata.length - 2;
                            if (lastGroup >= 0) {
                                int group = 0;
                                while (true) {
                                    long word = metadata[group];
                                    if ((~word << 7 & word & 0x8080808080808080L) != 0x8080808080808080L) {
                                        int slots = 8 - (~(group - lastGroup) >>> 31);
                                        for (int slot = 0; slot < slots; slot++) {
                                            if ((word & 0xffL) < 128L) {
                                                Object changed = keys[(group << 3) + slot];
                                                // A v81 is recorded only when e(1) returns true, and
                                                // any other object is always added to changes.
                                                if (!(changed instanceof v81) || ((v81) changed).e(1)) {
                                                    changes.a(changed);
                                                }
                                            }
                                            word >>= 8;
                                        }
                                        if (slots != 8) {
                                            break;
                                        }
                                    }
                                    if (group == lastGroup) {
                                        break;
                                    }
                                    group++;
                                }
                            }
                        } else {
                            for (Object changed : set2) {
                                if (changed instanceof v81 && !((v81) changed).e(1)) {
                                    continue;
                                }
                                changes.a(changed);
                            }
                        }
                        // recomposer.v() is read inside the lock, but its i call runs only after
                        // the lock is released.
                        pendingWork = recomposer.v();
                    }
                }
                if (pendingWork != null) {
                    ((fh) pendingWork).i(Unit.INSTANCE);
                }
                return Unit.INSTANCE;
            }
            case 11: {
                t01 collector = (t01) this.target;
                // One fold step over a coroutine context: count is the running total, element the
                // current context element, and the returned int becomes the next count.
                int count = (Integer) p1;
                vo element = (vo) p2;
                wo key = element.getKey();
                // context is the element that collector.h holds for the same key, to be compared
                // with the emitting one.
                vo context = collector.h.m(key);
                if (key == (CoroutineContext.Key<?>) Job.Key) {
                    Job job = (Job) context;
                    Job current = (Job) element;
                    Object emissionParent = null;
                    // Walks up from the emitting job through e21 parent handles until it reaches
                    // the collector's job or a job that is not an e21. A null parent handle ends
                    // the walk with emissionParent null.
                    while (current != null) {
                        if (current == job || !(current instanceof e21)) {
                            emissionParent = current;
                            break;
                        }
                        gi parentHandle = ((e21) current).O();
                        if (parentHandle != null) {
                            current = parentHandle.getParent();
                            continue;
                        }
                        current = null;
                    }
                    if (emissionParent == job) {
                        // A matching parent adds one only when the collector's context has a Job;
                        // when both are null the count is unchanged.
                        count = job != null ? count + 1 : count;
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of ");
                        sb.append(emissionParent);
                        sb.append(", expected child of ");
                        sb.append(job);
                        sb.append(".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'");
                        throw new IllegalStateException(sb.toString());
                    }
                } else if (element != context) {
                    // A differing non-Job element forces the result to Integer.MIN_VALUE.
                    count = Integer.MIN_VALUE;
                } else {
                    // Equal non-Job elements add one; for example, count 2 becomes 3.
                    count++;
                }
                return count;
            }
            case 12: {
                c31 node = (c31) this.target;
                float fromValue = (Float) p1;
                float toValue = (Float) p2;
                // Launches b31 with both floats in node.y0()'s scope and returns true at once,
                // without waiting for it to finish.
                BuildersKt.launch(node.y0(), null, new b31(node, fromValue, toValue, null), 3);
                return Boolean.TRUE;
            }
            case 13: {
                xx0 tracker = (xx0) this.target;
                pu0 change = (pu0) p1;
                kn0 offset = (kn0) p2;
                // change.a() runs before offset.a is stored into tracker.d.
                change.a();
                tracker.d = offset.a;
                return Unit.INSTANCE;
            }
            case 14: {
                j61 observer = (j61) this.target;
                Set set3 = (Set) p1;
                w61 snapshot3 = (w61) p2;
                // pending stays null unless a relevant key changed, so observer.f is resumed at
                // most once per notification.
                b51 pending = null;
                synchronized (observer.a) {
                    cl0 watched = observer.d;
                    // With no watched set, the test is CollectionsKt.contains over observer.b. Otherwise the first
                    // watched key found in set3 ends the scan. In both paths, pending is resumed
                    // outside the lock.
                    if (watched == null) {
                        if (CollectionsKt.contains((Iterable) set3, observer.b)) {
                            pending = observer.f;
                        }
                    } else {
                        Object[] keys = watched.b;
                        long[] metadata = watched.a;
                        int lastGroup = metadata.length - 2;
                        if (lastGroup >= 0) {
                            int group = 0;
                            scan:
                            while (true) {
                                long word = metadata[group];
                                if ((~word << 7 & word & 0x8080808080808080L) != 0x8080808080808080L) {
                                    int slots = 8 - (~(group - lastGroup) >>> 31);
                                    for (int slot = 0; slot < slots; slot++) {
                                        // Each occupied key is looked up in set3, and the labelled
                                        // break leaves both loops on the first hit.
                                        if ((word & 0xffL) < 128L && set3.contains(keys[(group << 3) + slot])) {
                                            pending = observer.f;
                                            break scan;
                                        }
                                        word >>= 8;
                                    }
                                    if (slots != 8) {
                                        break;
                                    }
                                }
                                if (group == lastGroup) {
                                    break;
                                }
                                group++;
                            }
                        }
                    }
                }
                if (pending != null) {
                    pending.u(Unit.INSTANCE);
                }
                return Unit.INSTANCE;
            }
            case 15: {
                q71 notifier = (q71) this.target;
                Set<Object> set4 = (Set) p1;
                w61 snapshot4 = (w61) p2;
                AtomicReference<Object> pendingRef = notifier.b;
                // Incoming changes are merged into the pending value: null takes the set itself, a
                // Set is combined through CollectionsKt.listOf, and a List is extended through
                // CollectionsKt.plus.
                while (true) {
                    Object current = pendingRef.get();
                    Collection updated;
                    if (current == null) {
                        updated = set4;
                    } else if (current instanceof Set) {
                        // For example, pending {a} followed by an incoming {b} becomes the list
                        // [{a}, {b}], and a later {c} then extends it to [{a}, {b}, {c}].
                        updated = CollectionsKt.listOf(new Set[]{(Set) current, set4});
                    } else if (current instanceof List) {
                        updated = CollectionsKt.plus((Collection) current, CollectionsKt.listOf(set4));
                    } else {
                        // Any other pending type is an error.
                        Errors.illegalState("Unexpected notification");
                        throw new KotlinNothingValueException();
                    }
                    do {
                        // On a successful swap the branch returns. If another thread replaced the
                        // value, the outer loop rereads it and rebuilds updated; while it still
                        // equals current, only the compareAndSet is retried.
                        if (pendingRef.compareAndSet(current, updated)) {
                            // notifier.a is handed a new p7 only when notifier.b() returns true
                            // after the swap.
                            if (notifier.b()) {
                                notifier.a.invoke(new p7(18, notifier));
                            }
                            return Unit.INSTANCE;
                        }
                    } while (pendingRef.get() == current);
                }
            }
            case 16: {
                char[] chars = (char[]) this.target;
                CharSequence text = (CharSequence) p1;
                int startIndex = (Integer) p2;
                text.getClass();
                // Finds the first char of chars at or after startIndex, case-sensitively, and
                // returns (index, 1) because each match is one character long. For example, chars
                // {',', ';'} over "a;b" from 0 gives (1, 1); no match returns null.
                int index = StringsKt.indexOfAny(text, chars, startIndex, false);
                if (index >= 0) {
                    return new Pair(Integer.valueOf(index), Integer.valueOf(1));
                }
                return null;
            }
            case 17: {
                TextClassification classification = (TextClassification) this.target;
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                composer.startReplaceableGroup(950061013);
                // String.valueOf turns a null label into the text "null" instead of throwing.
                String label = String.valueOf(classification.getLabel());
                composer.endReplaceableGroup(false);
                return label;
            }
            case 18: {
                RemoteAction action = (RemoteAction) this.target;
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                composer.startReplaceableGroup(-1376593684);
                // A null title would throw NullPointerException here, unlike the valueOf call in
                // case 17.
                String title = action.getTitle().toString();
                composer.endReplaceableGroup(false);
                return title;
            }
            case 19: {
                kf1 owner4 = (kf1) this.target;
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // Same forwarding pattern as case 2: the incoming int is only checked, and the
                // flags come from updateChangedFlags(1).
                te1.a(owner4, composer, Composer.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 20: {
                Function1 callback = (Function1) this.target;
                // Only p1 is passed on; p2 and the callback's own result are ignored, and Unit is
                // returned.
                callback.invoke(p1);
                return Unit.INSTANCE;
            }
            default: {
                de params = (de) this.target;
                ca0 size = (ca0) p1;
                zc0 direction = (zc0) p2;
                // half is the low 32 bits of size.a read as an int and divided by 2; direction is
                // not used.
                float half = (int) (size.a & 0xffffffffL) / 2.0F;
                // For example, low bits 100 with params.a = 0.5 give half 50.0, and round(1.5 *
                // 50.0) gives packed 75, kept to its low 32 bits.
                long packed = Math.round((1.0F + params.a) * half) & 0xffffffffL;
                return new u90(packed);
            }
        }
    }
}
