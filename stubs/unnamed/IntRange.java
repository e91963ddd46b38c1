package unnamed;

/** Stand-in for kotlin's IntRange as decompiled Java reads it: its bounds as fields. */
public final class IntRange {
    public final int first;
    public final int last;
    public final int step;

    public IntRange(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }
}
