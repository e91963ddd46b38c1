/*
 * Connects an editor's value to Android's InputMethodManager for one View. Start, stop, show and
 * hide requests are queued as ImeEvent commands, and a single FlushRunnable is posted to a
 * Choreographer-backed executor to process them. updateState records the current EditorValue and
 * pushes it into each live input connection held by weak reference. Depending on what changed, it
 * then updates the selection, sends extracted text, or restarts input. updateTextLayoutResult
 * gives layout data to cursorAnchorSession under its lock, and each updateState call clears that
 * data again.
 */
package unnamed;

import android.graphics.Rect;
import android.view.Choreographer;
import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ViewTextInputService implements TextInputHost {
    /**
     * Set by the four-argument startInput and cleared by stopInput.
     */
    public boolean editorHasFocus;
    /**
     * The last rect from notifyFocusedRect in whole pixels; stopInput resets it to null.
     */
    public Rect focusedRect;
    /**
     * Non-null while a flush is scheduled, which keeps sendInputCommand from posting a second one.
     */
    public FlushRunnable pendingFlush;
    public final View view;
    public final InputMethodBridge inputMethodBridge;
    public final ChoreographerExecutor executor;
    public InputCallback onEditCommand;
    public InputCallback onImeActionPerformed;
    public EditorValue state;
    public InputOptions imeOptions;
    /**
     * Holds WeakReference entries to EditableInputConnection; entries whose connection has been
     * collected are skipped by every update loop.
     */
    public final ArrayList connections;
    public final LazyValue baseInputConnection;
    public final InputSession cursorAnchorSession;
    public final EventQueue commandQueue;

    /**
     * Builds the InputMethodBridge around the view with a lazily created InputMethodManager, and
     * starts with empty text, a zero selection and a command queue sized for 16 events. The
     * callbacks stay as TextDefaults handlers until startInput supplies the caller's.
     */
    public ViewTextInputService(View view, Dependencies dependencies) {
        InputMethodBridge bridge = new InputMethodBridge();
        bridge.view = view;
        bridge.manager = LazyFactory.create(new LazyInitializer(3, bridge));
        bridge.helper = new ImmHelper(view);
        Choreographer choreographer = Choreographer.getInstance();
        ChoreographerExecutor choreographerExecutor = new ChoreographerExecutor(choreographer);
        this.view = view;
        this.inputMethodBridge = bridge;
        this.executor = choreographerExecutor;
        this.onEditCommand = TextDefaults.INITIAL_EDIT_CALLBACK;
        this.onImeActionPerformed = TextDefaults.INITIAL_ACTION_CALLBACK;
        this.state = new EditorValue("", SelectionRange.ZERO, 4);
        this.imeOptions = InputOptions.DEFAULT;
        this.connections = new ArrayList<>();
        this.baseInputConnection = LazyFactory.create(new LazyInitializer(12, this));
        this.cursorAnchorSession = new InputSession(dependencies, this.inputMethodBridge);
        this.commandQueue = new EventQueue(new ImeEvent[16]);
    }

    /**
     * Replaces all layout fields together while holding the lock. updateCursorAnchorInfo runs only
     * when monitoring is enabled or an immediate update was requested.
     */
    @Override
    public final void updateTextLayoutResult(EditorValue value, TextLayoutInfo layoutInfo, TextLayoutHolder layoutHolder, ScrollMode scrollMode, CursorRect innerBounds, CursorRect outerBounds) {
        InputSession inputSession = this.cursorAnchorSession;
        synchronized (inputSession.lock) {
            inputSession.value = value;
            inputSession.layoutInfo = layoutInfo;
            inputSession.layoutHolder = layoutHolder;
            inputSession.scrollMode = scrollMode;
            inputSession.innerBounds = innerBounds;
            inputSession.outerBounds = outerBounds;
            if (inputSession.monitorEnabled || inputSession.immediateRequested) {
                inputSession.updateCursorAnchorInfo();
            }
        }
    }

    /**
     * Stores the caller's handlers at once, but the StartInput event only reaches the IME when the
     * queued flush runs.
     */
    @Override
    public final void startInput(EditorValue value, InputOptions imeOptions, EditCommandHandler editCommandHandler, ImeActionHandler imeActionHandler) {
        this.editorHasFocus = true;
        this.state = value;
        this.imeOptions = imeOptions;
        this.onEditCommand = editCommandHandler;
        this.onImeActionPerformed = imeActionHandler;
        sendInputCommand(ImeEvent.StartInput);
    }

    /**
     * Queues StartInput again, reusing the state, options and handlers already stored.
     */
    @Override
    public final void startInput() {
        sendInputCommand(ImeEvent.StartInput);
    }

    @Override
    public final void updateState(EditorValue oldValue, EditorValue newValue) {
        // Compares against the previous state before it is overwritten; true when either the
        // selection range or the composition differs.
        boolean selectionChanged = (SelectionRange.rangesEqual(this.state.selection, newValue.selection) && Intrinsics.areEqual(this.state.composition, newValue.composition)) ? false : true;
        this.state = newValue;
        ArrayList arrayList = this.connections;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            EditableInputConnection editableInputConnection = (EditableInputConnection) ((WeakReference) arrayList.get(i)).get();
            if (editableInputConnection != null) {
                editableInputConnection.value = newValue;
            }
        }
        // This layout data described the previous value, so it is cleared until
        // updateTextLayoutResult supplies layout for the new one.
        InputSession inputSession = this.cursorAnchorSession;
        synchronized (inputSession.lock) {
            inputSession.value = null;
            inputSession.layoutInfo = null;
            inputSession.layoutHolder = null;
            inputSession.scrollMode = ImeDefaults.DEFAULT_SCROLL_MODE;
            inputSession.innerBounds = null;
            inputSession.outerBounds = null;
        }
        // When old and new values are equal, the IME hears only about a moved selection or
        // composition. Example: a selection moving from (2,2) to (5,5) with no composition sends
        // updateSelection(view, 5, 5, -1, -1).
        if (Intrinsics.areEqual(oldValue, newValue)) {
            if (selectionChanged) {
                InputMethodBridge bridge = this.inputMethodBridge;
                int selectionStart = SelectionRange.start(newValue.selection);
                int selectionEnd = SelectionRange.end(newValue.selection);
                SelectionRange composition = this.state.composition;
                // -1 tells InputMethodManager there is no composing region.
                int compositionStart = composition != null ? SelectionRange.start(composition.value) : -1;
                SelectionRange composition2 = this.state.composition;
                int compositionEnd = composition2 != null ? SelectionRange.end(composition2.value) : -1;
                ((InputMethodManager) ((LazyValue) bridge.manager).getValue()).updateSelection((View) bridge.view, selectionStart, selectionEnd, compositionStart, compositionEnd);
                return;
            }
            return;
        }
        // Restarts the IME when the text changed, or when the selection stayed put but the
        // composition changed. With a null oldValue this step is skipped, and only the connections
        // are updated.
        if (oldValue != null && (!Intrinsics.areEqual(oldValue.text.content, newValue.text.content) || (SelectionRange.rangesEqual(oldValue.selection, newValue.selection) && !Intrinsics.areEqual(oldValue.composition, newValue.composition)))) {
            InputMethodBridge bridge = this.inputMethodBridge;
            ((InputMethodManager) ((LazyValue) bridge.manager).getValue()).restartInput((View) bridge.view);
            return;
        }
        int size2 = arrayList.size();
        for (int i2 = 0; i2 < size2; i2++) {
            EditableInputConnection editableInputConnection2 = (EditableInputConnection) ((WeakReference) arrayList.get(i2)).get();
            if (editableInputConnection2 != null) {
                EditorValue current = this.state;
                InputMethodBridge bridge = this.inputMethodBridge;
                // Only active connections get IME notifications; the first loop has already given
                // every live connection the new value.
                if (editableInputConnection2.active) {
                    editableInputConnection2.value = current;
                    // Extracted text goes only to connections that asked to monitor it, tagged
                    // with that connection's own token.
                    if (editableInputConnection2.monitorExtractedText) {
                        int token = editableInputConnection2.extractedTextToken;
                        ExtractedText extractedText = ExtractedTextBuilder.toExtractedText(current);
                        ((InputMethodManager) ((LazyValue) bridge.manager).getValue()).updateExtractedText((View) bridge.view, token, extractedText);
                    }
                    SelectionRange composition = current.composition;
                    long selection = current.selection;
                    int compositionStart = composition != null ? SelectionRange.start(composition.value) : -1;
                    SelectionRange composition2 = current.composition;
                    int compositionEnd = composition2 != null ? SelectionRange.end(composition2.value) : -1;
                    int selectionStart = SelectionRange.start(selection);
                    int selectionEnd = SelectionRange.end(selection);
                    ((InputMethodManager) ((LazyValue) bridge.manager).getValue()).updateSelection((View) bridge.view, selectionStart, selectionEnd, compositionStart, compositionEnd);
                }
            }
        }
    }

    @Override
    public final void showSoftwareKeyboard() {
        sendInputCommand(ImeEvent.ShowKeyboard);
    }

    @Override
    public final void hideSoftwareKeyboard() {
        sendInputCommand(ImeEvent.HideKeyboard);
    }

    /**
     * Swaps in the stopped defaults so late edit commands from the IME no longer reach the
     * previous editor's handlers.
     */
    @Override
    public final void stopInput() {
        this.editorHasFocus = false;
        this.onEditCommand = TextDefaults.STOPPED_EDIT_CALLBACK;
        this.onImeActionPerformed = TextDefaults.STOPPED_ACTION_CALLBACK;
        this.focusedRect = null;
        sendInputCommand(ImeEvent.StopInput);
    }

    @Override
    public final void notifyFocusedRect(CursorRect rect) {
        this.focusedRect = new Rect(RectMath.roundToInt(rect.left), RectMath.roundToInt(rect.top), RectMath.roundToInt(rect.right), RectMath.roundToInt(rect.bottom));
        // With no open connection, the view itself is asked to bring the rect on screen; a copy is
        // passed so the stored focusedRect object is not handed out.
        if (this.connections.isEmpty()) {
            Rect rect2 = this.focusedRect;
            if (rect2 != null) {
                this.view.requestRectangleOnScreen(new Rect(rect2));
            }
        }
    }

    /** Queues an IME command and schedules a single flush on the choreographer executor. */
    public final void sendInputCommand(ImeEvent event) {
        // Events join the queue in call order. While pendingFlush is non-null only the queue
        // grows, so several calls made before the flush runs are handled by that one flush.
        this.commandQueue.add(event);
        if (this.pendingFlush == null) {
            FlushRunnable flushRunnable = new FlushRunnable(10, this);
            this.executor.execute(flushRunnable);
            this.pendingFlush = flushRunnable;
        }
    }
}
