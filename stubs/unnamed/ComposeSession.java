package unnamed;

/**
 * Bridge: the composer as KeyEventComposable and DispatchTask name it (a subtype of the one
 * bridge). The change-list fields stand for ComposerImpl internals the bridge does not reach.
 */
public class ComposeSession extends Composer {
    public ChangeListState flags = new ChangeListState();
    public SnapshotRecord record;
    public int[] offsets;
    public LocalMap locals;

    ComposeSession(androidx.compose.runtime.Composer real) {
        super(real);
    }

    public void startGroup(int key) {
        startReplaceableGroup(key);
    }

    public void endGroup(boolean node) {
        endReplaceableGroup(node);
    }
}
