package unnamed;

import kotlin.jvm.functions.Function0;

/** Bridge: the composer under its R8 name x10, the class every bridge instance has. */
public final class x10 extends UiComposer {
    x10(androidx.compose.runtime.Composer real) {
        super(real);
    }

    public boolean O(int force, boolean changed) {
        return shouldExecute(force, changed);
    }

    public void R() {
        skipToGroupEnd();
    }

    public Object L() {
        return rememberedValue();
    }

    public void f0(Object value) {
        updateRememberedValue(value);
    }

    public boolean h(Object value) {
        return changed(value);
    }

    public void W(int key) {
        startReplaceableGroup(key);
    }

    public void p(boolean node) {
        endReplaceableGroup(node);
    }

    public void Y() {
        startNode();
    }

    public void k(Function0 factory) {
        createNode(factory);
    }

    public void i0() {
        useNode();
    }

    public LocalValues l() {
        return currentCompositionLocals();
    }

    public x10 X(int key) {
        return startRestartGroup(key);
    }

    public fx0 r() {
        return endRestartGroup();
    }
}
