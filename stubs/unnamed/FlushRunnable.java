// Stand-in for compose-ui's soft-keyboard Runnable (kind 9: show the keyboard for the view it holds).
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
        View view = (View) this.target;
        ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
    }
}
