/*
 * Holds a duration defaulting to 300 and an IntMap of FloatCell entries, each added by addEntry
 * under its int key.
 */
package unnamed;

public final class KeyframesSpecConfig {
    public int durationMillis = 300;
    public final IntMap keyframes;

    public KeyframesSpecConfig() {
        keyframes = new IntMap();
    }

    public final FloatCell addEntry(Float f, int i) {
        FloatCell floatCell = new FloatCell(f, StateFactoryMarker.DEFAULT);
        keyframes.put(i, floatCell);
        return floatCell;
    }
}
