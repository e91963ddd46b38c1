package unnamed;

/** Bridge: the composer as AccountPanel names it (a subtype of the one bridge). */
public class UiComposer extends composer {
    UiComposer(androidx.compose.runtime.Composer real) {
        super(real);
    }

    public boolean shouldRun(int force, boolean changed) {
        return shouldExecute(force, changed);
    }

    public boolean isChanged(Object value) {
        return changed(value);
    }

    public boolean isInstanceChanged(Object value) {
        return changedInstance(value);
    }

    public void reuseNode() {
        useNode();
    }

    public LocalValues localsMap() {
        return currentCompositionLocals();
    }
}
