package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

/** Stand-in for kotlin's EmptyList (internal to kotlin): the shared read-only empty list. */
public final class ImmutableEmptyList extends AbstractList implements RandomAccess {
    public static final ImmutableEmptyList INSTANCE = new ImmutableEmptyList();

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }

    @Override
    public int size() {
        return 0;
    }
}
