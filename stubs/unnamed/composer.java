package unnamed;

/** Bridge: the composer as ContentLambda names it (a subtype of the one bridge). */
public class composer extends ComposeSession {
    composer(androidx.compose.runtime.Composer real) {
        super(real);
    }

    public boolean changedInt(int value) {
        return real.changed(value);
    }

    public void startReplaceGroup(int key) {
        startReplaceableGroup(key);
    }

    public LocalValues currentLocalMap() {
        return currentCompositionLocals();
    }
}
