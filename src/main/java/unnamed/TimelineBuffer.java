package unnamed;

public final class TimelineBuffer {
    public int limit = 300;
    public final IntMap cache;

    public TimelineBuffer() {
        IntMap emptyMap = IntMaps.EMPTY;
        cache = new IntMap();
    }

    /**
     * Creates a cell for f, stores it under i and returns that same cell.
     */
    public final FloatCell addEntry(Float f, int i) {
        FloatCell floatCell = new FloatCell(f, StateFactoryMarker.DEFAULT);
        cache.put(i, floatCell);
        return floatCell;
    }
}
