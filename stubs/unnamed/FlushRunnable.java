// Stand-in for compose-ui's Runnables: kind 9 shows the keyboard for the view it holds; kind 10
// processes the text input service's queued commands (start or stop input, show or hide the keyboard).
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class FlushRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public FlushRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void run() {
        if (kind == 10) {
            processInputCommands((ViewTextInputService) target);
            return;
        }
        View view = (View) this.target;
        ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
    }

    /** The last start or stop wins; a later show or hide decides the keyboard unless input stopped. */
    private static void processInputCommands(ViewTextInputService service) {
        service.pendingFlush = null;
        Boolean startInput = null;
        Boolean showKeyboard = null;
        EventQueue queue = service.commandQueue;
        for (int i = 0; i < queue.size; i++) {
            ImeEvent event = (ImeEvent) queue.content[i];
            if (event == ImeEvent.StartInput || event == ImeEvent.StopInput) {
                startInput = event == ImeEvent.StartInput;
                showKeyboard = startInput;
            } else if (!Boolean.FALSE.equals(startInput)) {
                showKeyboard = event == ImeEvent.ShowKeyboard;
            }
        }
        queue.clear();
        InputMethodBridge bridge = service.inputMethodBridge;
        InputMethodManager imm = bridge.imm();
        if (Boolean.TRUE.equals(startInput)) {
            imm.restartInput((View) bridge.view);
        }
        if (showKeyboard != null) {
            if (showKeyboard) {
                bridge.helper.show(imm);
            } else {
                bridge.helper.hide(imm);
            }
        }
        if (Boolean.FALSE.equals(startInput)) {
            imm.restartInput((View) bridge.view);
        }
    }
}
