/*
 * Runs one of nine small actions chosen by an integer selector, using three untyped arguments that
 * each case casts to its own types. The cases cover a tagged counter update, bring-into-view
 * bounds, draining scroll requests, a composer state swap, copying a device id to the clipboard,
 * launching repository coroutines, revealing a stored password, and building a page of entries.
 * Each constructor only stores the selector and the arguments. invoke reads them when it runs, and
 * any throwable from a case is rethrown unchanged through rethrow.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.RandomAccess;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONObject;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlinx.coroutines.CoroutineScope;

public final class DispatchTask implements Invokable {
    /**
     * Chooses the case in invoke: 0 through 7 run their own blocks, and any other value falls to
     * the default entry-page case.
     */
    public final int selector;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Fixes the selector at 3, so this task always runs the composer parent/record swap case.
     */
    public DispatchTask(Composer firstArg, ParentContext secondArg, SnapshotRecord thirdArg, Marker marker) {
        this.selector = 3;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final Object invoke() {
        try {
            int selector = this.selector;
            // Starting index for the case 6 character filter.
            int charIndex = 0;
            // Starts at 1 so the default case copies every entry except the first one.
            int copyIndex = 1;
            UnitValue unit = UnitValue.INSTANCE;
            Object result = null;
            Object third = this.thirdArg;
            Object second = this.secondArg;
            Object first = this.firstArg;
            switch (selector) {
                case 0:
                    {
                        PendingTask task = (PendingTask) first;
                        TaskOwner owner = (TaskOwner) second;
                        Bias bias = (Bias) third;
                        task.complete();
                        // The compare-and-set loop retries until no other thread changed the value
                        // between get and set. For example, with tag 5, the value (5<<27)|3
                        // becomes (5<<27)|2, while a value tagged 4 is written back unchanged.
                        AtomicInteger counter = (AtomicCounter) owner.counter;
                        int expectedTag = bias.value;
                        int current;
                        // Decrements the counter only while its 4-bit tag at bit 27 matches.
                        do {
                            current = counter.get();
                        } while (!counter.compareAndSet(current, (current >>> 27 & 0xf) == expectedTag ? current - 1 : current));
                        return unit;
                    }
                case 1:
                    {
                        ViewRequestNode node = (ViewRequestNode) first;
                        // resolveBounds may return null, and then the case returns null without
                        // touching the responder.
                        Bounds bounds = ViewRequestNode.resolveBounds(node, (Coordinates) second, (BoundsSupplier) third);
                        if (bounds != null) {
                            ScrollResponder responder = node.responder;
                            // A packed viewport size of 0L means the responder has no measured
                            // size yet, so no meaningful offset can be computed.
                            if (SizeMath.areEqual(responder.viewportSize, 0L)) {
                                Checks.illegalState("Expected BringIntoViewRequester to not be used before parents are placed.");
                            }
                            // The XOR flips the sign of both packed coordinates.
                            result = bounds.translate(responder.computeOffset(bounds, responder.viewportSize, 0L) ^ 0x8000000080000000L);
                        }
                        // Holds the translated bounds, or null when none were resolved.
                        return result;
                    }
                case 2:
                    {
                        ScrollResponder responder = (ScrollResponder) first;
                        ScrollResult scrollResult = (ScrollResult) second;
                        ScrollSpec spec = (ScrollSpec) third;
                        // Requests are handled from the end of the vector backwards, one per loop
                        // pass.
                        RequestQueue requests = responder.requests;
                        while (true) {
                            ObjectVector items = (ObjectVector) requests.items;
                            int size = items.size;
                            // An empty queue ends the drain.
                            if (size == 0) {
                                break;
                            }
                            if (size == 0) {
                                throw new NoSuchElementException("MutableVector is empty.");
                            }
                            size--;
                            // The bounds of the last request are computed fresh on each pass,
                            // because earlier scrolling may have changed visibility.
                            Bounds bounds = (Bounds) ((ViewRequest) items.content[size]).boundsProvider.invoke();
                            // Stops at the first request whose bounds exist but are not yet
                            // visible; that request and all before it stay queued. Null bounds
                            // count as satisfied.
                            if (bounds == null ? false : !ScrollResponder.isVisible(responder, bounds, 0L, 0L, 3)) {
                                break;
                            }
                            // Removes the satisfied request and resumes its waiting continuation
                            // with unit, so the caller that asked for the scroll continues.
                            ObjectVector remaining = (ObjectVector) requests.items;
                            ((ViewRequest) remaining.removeAt(remaining.size - 1)).continuation.resume(unit);
                        }
                        // Focus tracking is switched off once the focused bounds are fully
                        // visible, and left on otherwise.
                        if (responder.trackFocus) {
                            Bounds focused = (Bounds) responder.focusedBounds.invoke();
                            if (focused != null && ScrollResponder.isVisible(responder, focused, 0L, 0L, 3)) {
                                responder.trackFocus = false;
                            }
                        }
                        // The scroll amount is written into the caller's result holder after the
                        // queue has been drained.
                        scrollResult.value = ScrollResponder.computeScroll(responder, spec, 0L);
                        return unit;
                    }
                case 3:
                    {
                        Composer session = (Composer) first;
                        ParentContext parent = (ParentContext) second;
                        SnapshotRecord record = (SnapshotRecord) third;
                        // The parent, record, offsets and locals are saved here so they can be put
                        // back on the composer before this case exits.
                        ChangeListState state = session.flags;
                        ParentContext previousParent = state.parent;
                        SnapshotRecord previousRecord;
                        int[] previousOffsets;
                        LocalMap previousLocals;
                        Throwable pendingError;
                        Throwable finalError;
                        // Leaving this block through break skips the active-flag handling and goes
                        // straight to restoring record, offsets and locals.
                        restore: {
                            boolean previousActive;
                            try {
                                state.parent = parent;
                                previousRecord = session.record;
                                previousOffsets = session.offsets;
                                previousLocals = session.locals;
                                // Offsets and locals are cleared so that nothing from the outer
                                // record leaks into work done under the swapped-in record.
                                session.offsets = null;
                                session.locals = null;
                                try {
                                    session.record = record;
                                    previousActive = state.active;
                                } catch (Throwable error) {
                                    pendingError = error;
                                    break restore;
                                }
                            } catch (Throwable error) {
                                // If saving fails before the record was swapped, only the parent
                                // needs restoring.
                                finalError = error;
                                state.parent = previousParent;
                                throw finalError;
                            }
                            try {
                                // The active flag is cleared while the swapped state is in place
                                // and set back to its saved value on the way out.
                                state.active = false;
                                // Always fails with a NullPointerException.
                                throw null;
                            } catch (Throwable error) {
                                try {
                                    state.active = previousActive;
                                    throw error;
                                } catch (Throwable rethrown) {
                                    pendingError = rethrown;
                                }
                            }
                        }
                        // Record, offsets and locals are restored before the parent, which is the
                        // reverse of the order in which they were replaced.
                        try {
                            session.record = previousRecord;
                            session.offsets = previousOffsets;
                            session.locals = previousLocals;
                            throw pendingError;
                        } catch (Throwable error) {
                            finalError = error;
                        }
                        // The parent is restored last, after the other fields, and the pending
                        // throwable then leaves the case.
                        state.parent = previousParent;
                        throw finalError;
                    }
                case 4:
                    {
                        Context context = (Context) first;
                        AccountRepository repository = (AccountRepository) second;
                        MutableState copied = (MutableState) third;
                        // A blank device id is replaced by the text "Pending", so the clipboard
                        // never receives an empty id.
                        String deviceId = repository.currentDeviceId();
                        String clipText = TextChecks.isBlank(deviceId) ? "Pending" : deviceId;
                        // Looks up the clipboard service by its system service name and stores the
                        // text as a labelled plain-text clip.
                        Object systemService = context.getSystemService("clipboard");
                        ((ClipboardManager) systemService)
                                .setPrimaryClip(ClipData.newPlainText("Unlimited Links Device ID", clipText));
                        // Sets the caller's flag to true so the UI can show that the id was
                        // copied.
                        copied.setValue(Boolean.TRUE);
                        return unit;
                    }
                case 5:
                    {
                        CoroutineScope scope = (CoroutineScope) first;
                        AccountRepository repository = (AccountRepository) second;
                        Invokable callback = (Invokable) third;
                        // Starts a coroutine in the given scope that runs a repository block with
                        // the callback. invoke returns at once, without waiting for it.
                        CoreUtils.launch(scope, null, new LaunchBlock(repository, callback, null, 11), 3);
                        return unit;
                    }
                case 6:
                    {
                        CoroutineScope scope = (CoroutineScope) first;
                        State codeState = (MutableState) second;
                        AccountRepository repository = (AccountRepository) third;
                        // Reads the current text of the field held in the state.
                        String input = ((FieldValue) codeState.getValue()).text.content;
                        // Keeps only letters and digits. For example, "AB-12 cd 34" becomes
                        // "AB12cd34".
                        StringBuilder builder = new StringBuilder();
                        int length = input.length();
                        for (; charIndex < length; charIndex++) {
                            char current = input.charAt(charIndex);
                            if (Character.isLetterOrDigit(current)) {
                                builder.append(current);
                            }
                        }
                        String code = builder.toString();
                        // A request is launched only when exactly 8 characters remain, such as
                        // "AB12cd34"; any other length does nothing.
                        if (code.length() == 8) {
                            CoreUtils.launch(scope, null, new LaunchTask(repository, code, codeState, null, 9), 3);
                        }
                        return unit;
                    }
                case 7:
                    {
                        AccountRepository repository = (AccountRepository) first;
                        MutableState passwordState = (MutableState) second;
                        MutableState missingState = (MutableState) third;
                        // Acts as a toggle: a password that is already shown is hidden, and
                        // otherwise a stored password is looked up.
                        if (passwordState.getValue() != null) {
                            passwordState.setValue(null);
                        } else {
                            SessionState session = repository.currentSession();
                            // Breaking out of this block leaves result null, which marks the
                            // password as missing.
                            lookup: {
                                if (session != null) {
                                    AccountInfo user = session.account;
                                    if (user != null) {
                                        String name = user.username;
                                        if (name != null) {
                                            // The user name is lowercased with Locale.ROOT so the
                                            // comparison against the stored name does not depend
                                            // on the device locale.
                                            String userName = name.toLowerCase(Locale.ROOT);
                                            // The lookup happens only when an API object is
                                            // present.
                                            if (repository.getApi() != null) {
                                                CredentialStore store = repository.getCredentialStore();
                                                Object password;
                                                // Decrypts the stored credential and returns its password if it belongs to this user.
                                                try {
                                                    // The stored credential is a JSON envelope whose
                                                    // fields "iv" and "data" hold Base64 text.
                                                    String stored = ((SharedPreferences) store.preferences)
                                                            .getString("credential", null);
                                                    // With no stored credential, the lookup ends and the
                                                    // password counts as missing.
                                                    if (stored == null) {
                                                        break lookup;
                                                    }
                                                    JSONObject envelope = new JSONObject(stored);
                                                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                                                    SecretKey key = store.secretKey();
                                                    String ivText = envelope.getString("iv");
                                                    // Flag 2 is Base64.NO_WRAP, so the text is decoded
                                                    // without line breaks.
                                                    byte[] iv = Base64.decode(ivText, 2);
                                                    // Mode 2 is Cipher.DECRYPT_MODE. The GCM tag length
                                                    // is 128 bits, and the IV comes from the envelope.
                                                    cipher.init(2, key, new GCMParameterSpec(128, iv));
                                                    String dataText = envelope.getString("data");
                                                    byte[] encrypted = Base64.decode(dataText, 2);
                                                    // doFinal also checks the GCM tag, so altered data
                                                    // or a wrong key throws and ends up as a failure.
                                                    byte[] plain = cipher.doFinal(encrypted);
                                                    Charset charset = TextCharsets.DEFAULT;
                                                    String json = new String(plain, charset);
                                                    JSONObject credential = new JSONObject(json);
                                                    // A password stored for a different user name gives
                                                    // null, the same as having no password.
                                                    if (SharedUtils.areEqual(credential.getString("username"), userName)) {
                                                        password = credential.getString("password");
                                                    } else {
                                                        password = null;
                                                    }
                                                } catch (Throwable error) {
                                                    // Any parse, key or decrypt error is captured as a
                                                    // failure value instead of being thrown.
                                                    password = new ResultFailure(error);
                                                }
                                                // A failure leaves result null, so errors are
                                                // treated the same as a missing password.
                                                if (!(password instanceof ResultFailure)) {
                                                    result = password;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // A missing password raises the missing flag instead of changing the
                            // password state.
                            if (result == null) {
                                missingState.setValue(Boolean.TRUE);
                            } else {
                                passwordState.setValue(result);
                            }
                        }
                        return unit;
                    }
                default:
                    {
                        Position position = (Position) first;
                        Tracker tracker = (Tracker) second;
                        EntrySource source = (EntrySource) third;
                        // A non-null position moves the tracker by its distance from the current
                        // offset before entries are collected.
                        if (position != null) {
                            tracker.advance(tracker.positionOf(position) - tracker.offset);
                        }
                        // Entries are collected starting at the tracker's offset, which may just
                        // have been moved.
                        List list = SharedUtils.collectEntries(tracker, null, tracker.offset, null);
                        // The key of the last collected entry decides which further entries are
                        // requested; with no entries it is null.
                        Entry lastEntry = (Entry) CollectionHelpers.lastOrNull(list);
                        Integer key;
                        if (lastEntry != null) {
                            key = lastEntry.key;
                        } else {
                            key = null;
                        }
                        // entriesFor is called even when the key is null.
                        List entries = source.entriesFor(key);
                        // When a key exists and entries came back, the first entry is rebuilt with
                        // that key and a null middle value, and the rest are kept.
                        if (key != null && !entries.isEmpty()) {
                            Entry head = (Entry) CollectionHelpers.first(entries);
                            // For example, 4 entries leave restCount 3, which uses the copying
                            // branch.
                            int restCount = entries.size() - 1;
                            List rest;
                            // An empty rest and a rest of one entry use the shared empty list and
                            // a one-element list instead of a copy.
                            if (restCount <= 0) {
                                rest = NoItems.INSTANCE;
                            } else if (restCount == 1) {
                                rest = CoreUtils.listOf(CollectionHelpers.last(entries));
                            } else {
                                ArrayList copy = new ArrayList<>(restCount);
                                // Random-access lists are copied by index; other lists use an
                                // iterator starting at position 1, which avoids slow indexed
                                // reads.
                                if (entries instanceof RandomAccess) {
                                    int size = entries.size();
                                    for (; copyIndex < size; copyIndex++) {
                                        copy.add(entries.get(copyIndex));
                                    }
                                } else {
                                    Iterator iterator = entries.listIterator(1);
                                    while (iterator.hasNext()) {
                                        copy.add(iterator.next());
                                    }
                                }
                                rest = copy;
                            }
                            // The rebuilt head keeps the original head's index.
                            int headIndex = head.index;
                            entries = CollectionHelpers.plus(CoreUtils.listOf(new Entry(headIndex, null, key)), rest);
                        }
                        // The page is the collected entries followed by the fetched ones, in that
                        // order.
                        ArrayList combined = CollectionHelpers.plus(list, entries);
                        // Whether more entries can be loaded comes from the source and is stored
                        // with the page.
                        boolean hasMore = source.hasMore();
                        return new EntryPage(combined, hasMore);
                    }
            }
        } catch (Throwable throwable) {
            // Every throwable, checked or not, passes through unchanged, without wrapping.
            throw rethrow(throwable);
        }
    }

    /**
     * Used for every selector except 3. The caller must pass arguments whose types match the casts
     * in the chosen case.
     */
    public DispatchTask(Object firstArg, Object secondArg, Object thirdArg, int selector) {
        this.selector = selector;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure, the cast is never checked at runtime, so checked throwables pass
        // through too. The RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
