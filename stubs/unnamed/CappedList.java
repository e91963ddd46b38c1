package unnamed;

import java.util.LinkedHashSet;

/** Stand-in for androidx.collection's ArraySet: a set that keeps insertion order. */
public final class CappedList extends LinkedHashSet {
    public CappedList(int capacity) {
        super(Math.max(capacity, 1));
    }
}
