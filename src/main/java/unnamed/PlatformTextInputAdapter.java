/*
 * Bridges an editor's text state to the Android input method through a ViewTextInputService
 * connection and a TextInputModifier node. b and c start an input session by launching a coroutine
 * on the node's scope and keeping its job in sessionJob, and g cancels it. d pushes each new
 * EditorValue to the connection and its live EditableInputConnection objects, then either restarts
 * input or reports the selection and extracted text to the input method manager. a and h forward
 * layout and cursor rectangles, and e and f show or hide a keyboard handle read from the node.
 * Most entry points return with no effect when the connection or node they need is null.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.ExtractedText;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class PlatformTextInputAdapter implements fu0 {
  public TextInputModifier inputModifierNode;
  public i81 sessionJob;
  public ViewTextInputService connection;
  /**
   * Created lazily by getSession and then returned on every later call.
   */
  public c61 cachedSession;

  @Override
  public final void a(EditorValue state, TextLayoutInfo textInputSession, TextLayoutHolder textLayout, ScrollMode scrollMode, CursorRect innerRect, CursorRect outerRect) {
    ViewTextInputService connection = this.connection;
    if (connection != null) {
      InputSession connectionState = connection.cursorAnchorSession;
      // All five fields are written under the lock, and updateCursorAnchorInfo runs while the lock
      // is still held, only when monitoring is on or an immediate update was requested.
      synchronized (connectionState.lock) {
        connectionState.value = state;
        connectionState.layoutInfo = textInputSession;
        connectionState.layoutHolder = textLayout;
        connectionState.innerBounds = innerRect;
        connectionState.outerBounds = outerRect;
        if (connectionState.monitorEnabled || connectionState.immediateRequested) {
          connectionState.updateCursorAnchorInfo();
        }
      }
    }
  }

  @Override
  public final void b(EditorValue state,
                      InputOptions imeOptions,
                      EditCommandHandler editorKeyListener,
                      ImeActionHandler imeActionListener){
      startInputSession(new StartInputRequest(state,this,imeOptions,editorKeyListener,imeActionListener,1));
  }

  @Override
  public final void c() {
    // Uses the same launch path as b, but with a null request.
    startInputSession(null);
  }

  @Override
  public final void d(EditorValue oldValue, EditorValue newValue) {
    ViewTextInputService connection = this.connection;
    if (connection != null) {
      boolean sameSelection = SelectionRange.rangesEqual(connection.state.selection, newValue.selection);
      // True unless both the selection range and the composition match the connection's previous
      // state, which is read here before the next line overwrites it.
      boolean selectionChanged = !(sameSelection && Intrinsics.areEqual(connection.state.composition, newValue.composition));
      connection.state = newValue;
      int size = connection.connections.size();
      // Entries whose weak reference has been cleared are skipped; every connection still
      // reachable gets the new value.
      for (int i = 0; i < size; i++) {
        EditableInputConnection sessionRef = (EditableInputConnection)((WeakReference)connection.connections.get(i)).get();
        if (sessionRef != null) {
          sessionRef.value = newValue;
        }
      }
      InputSession connectionState = connection.cursorAnchorSession;
      // Drops the layout snapshot stored by a, so a must supply it again after the value changes.
      synchronized (connectionState.lock) {
        connectionState.value = null;
        connectionState.layoutInfo = null;
        connectionState.layoutHolder = null;
        connectionState.innerBounds = null;
        connectionState.outerBounds = null;
      }
      // The same value only needs a selection report, and only when it differs from what the
      // connection held before; nothing is restarted.
      if (Intrinsics.areEqual(oldValue, newValue)) {
        if (selectionChanged) {
          InputMethodBridge inputMethod = connection.inputMethodBridge;
          int selectionStart = SelectionRange.start(newValue.selection);
          int selectionEnd = SelectionRange.end(newValue.selection);
          SelectionRange composition = connection.state.composition;
          // -1 stands for no composition at both ends.
          int compositionStart = composition != null ? SelectionRange.start(composition.value) : -1;
          int compositionEnd = composition != null ? SelectionRange.end(composition.value) : -1;
          inputMethod.imm().updateSelection((View)inputMethod.view, selectionStart, selectionEnd, compositionStart, compositionEnd);
        }
      } else {
        // Text changed, or the composition changed while the selection stayed: restart input.
        if (oldValue != null && (!Intrinsics.areEqual(oldValue.text.content, newValue.text.content)
            || SelectionRange.rangesEqual(oldValue.selection, newValue.selection) && !Intrinsics.areEqual(oldValue.composition, newValue.composition))) {
          InputMethodBridge inputMethod = connection.inputMethodBridge;
          inputMethod.imm().restartInput((View)inputMethod.view);
          return;
        }
        // Reached when oldValue is null or only the selection moved; when oldValue is null, this
        // loop runs without any restart check.
        int sessionCount = connection.connections.size();
        for (int i = 0; i < sessionCount; i++) {
          EditableInputConnection sessionRef = (EditableInputConnection)((WeakReference)connection.connections.get(i)).get();
          if (sessionRef != null) {
            EditorValue value = connection.state;
            InputMethodBridge inputMethod = connection.inputMethodBridge;
            // Only active connections are updated, and extracted text is sent only to those
            // monitoring it, under the token they registered.
            if (sessionRef.active) {
              sessionRef.value = value;
              if (sessionRef.monitorExtractedText) {
                int token = sessionRef.extractedTextToken;
                ExtractedText extractedText = ExtractedTextBuilder.build(value);
                inputMethod.imm().updateExtractedText((View)inputMethod.view,
                    token,extractedText);
              }
              SelectionRange composition = value.composition;
              long selection = value.selection;
              int compositionStart = composition != null ?
                  SelectionRange.start(composition.value) : -1;
              int compositionEnd = composition != null ?
                  SelectionRange.end(composition.value) : -1;
              int selectionStart = SelectionRange.start(selection);
              int selectionEnd = SelectionRange.end(selection);
              inputMethod.imm().updateSelection((View)inputMethod.view,selectionStart,selectionEnd,compositionStart,compositionEnd);
            }
          }
        }
      }
    }
  }

  @Override
  public final void e() {
    TextInputModifier inputModifierNode =this.inputModifierNode;
    if (inputModifierNode != null) {
      // The handle is looked up in the node's locals, and the show call needs it to be a
      // DefaultHandle.
      Handle handle = (Handle)NodeLocals.read(inputModifierNode,ModifierKeys.keyboardHandle);
      if (handle != null) {
        ((DefaultHandle)handle).show();
      }
    }
  }

  @Override
  public final void f() {
    TextInputModifier inputModifierNode = this.inputModifierNode;
    if (inputModifierNode != null) {
      Handle handle = (Handle)NodeLocals.read(inputModifierNode,ModifierKeys.keyboardHandle);
      if (handle != null) {
        ((DefaultHandle)handle).hide();
      }
    }
  }

  @Override
  public final void g() {
    Deferred2 job = this.sessionJob;
    if (job != null) {
      job.cancel(null);
    }
    sessionJob = null;
    SessionBase session = getSession();
    if (session != null) {
      c61 buffer = (c61)session;
      // The buffer call runs while holding the buffer's own monitor.
      synchronized (buffer) {
        buffer.u(buffer.o() + buffer.n,
           buffer.m,
            buffer.o() + buffer.n,
            buffer.o() + buffer.n + buffer.o);
      }
    }
  }

  @Override
  public final void h(CursorRect cursorRect) {
    ViewTextInputService connection = this.connection;
    if (connection != null) {
      // Each float edge is rounded to an int. The screen request is only made when no input
      // connection is open, and it passes a copy of the rect.
      connection.focusedRect = new Rect(RectMath.round(cursorRect.left),
          RectMath.round(cursorRect.top),
          RectMath.round(cursorRect.right),
          RectMath.round(cursorRect.bottom));
      if (connection.connections.isEmpty()) {
        Rect rect = connection.focusedRect;
        if (rect != null) {
          connection.view.requestRectangleOnScreen(new Rect(rect));
        }
      }
    }
  }

  public final SessionBase getSession() {
    c61 session = this.cachedSession;
    if (session != null) {
      return session;
    }
    // A buffer of capacity 2 that drops the newest item when full. With the flag off and nothing
    // cached, this returns null; once a buffer is cached, it is returned regardless of the flag.
    if (FeatureFlags.enabled) {
      int capacity = 2;
      dg overflowStrategy = dg.DROP_LATEST;
      c61 newSession = LibraryHelpers.createBuffer(capacity, overflowStrategy);
      this.cachedSession = newSession;
      return newSession;

    }
    return null;

  }

  public final void startInputSession(StartInputRequest request) {
    TextInputModifier textInputModifier = inputModifierNode;
    if (textInputModifier == null) {
      return;
    }
    PlatformTextInputAdapter$startInputSession$1$1 adapter
        = new PlatformTextInputAdapter$startInputSession$1$1(request,
        this,
        textInputModifier,
        null,
        0);
    // When the node is not attached, nothing is launched and sessionJob becomes null.
    sessionJob = textInputModifier.attached ? CoroutineBuildersKt.launch(textInputModifier.coroutineScope(), null, new CollectBlock(textInputModifier, adapter, null, 13), 1) : null;
  }

  public final void removeInputModifierNode(TextInputModifier node) {
    if (inputModifierNode != node) {
      // The field is cleared after the check, so a mismatch is only reported through
      // Errors.illegalState.
      Errors.illegalState("Expected textInputModifierNode to be " + node + " but was " + inputModifierNode);
    }
    inputModifierNode = null;
  }
}
