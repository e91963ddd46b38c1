/*
 * Immutable list held in one array of at most 32 elements. Every change copies the array into a
 * new instance and leaves the current one unchanged. Growth past 32 hands over to zs0 with a fresh
 * 32-slot tail array, or goes through the at0 builder for bulk adds. The removal paths in f and g
 * return the shared EMPTY when nothing remains.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

public final class SmallPersistentVector extends b0 {
    public static final SmallPersistentVector EMPTY;
    /**
     * buffer is exactly as long as the list, so its length is the size reported by a() and the
     * bound for every index check.
     */
    public final Object[] buffer;

    public SmallPersistentVector(Object[] buffer) {
        this.buffer = buffer;
    }

    static {
        // EMPTY is the shared empty instance, returned whenever an operation leaves no elements.
        EMPTY = new SmallPersistentVector(new Object[0]);
    }

    @Override
    public final b0 d(Collection c) {
        Object[] elements = this.buffer;
        // For example, 30 elements plus 3 gives 33, so the builder is used, while plus 2 copies
        // everything into a 32-slot array.
        if (c.size() + elements.length > 32) {
            at0 builder = e();
            builder.addAll(c);
            return builder.c();
        }
        Object[] copy = Arrays.copyOf(elements, elements.length + c.size());
        int length = elements.length;
        Iterator it = c.iterator();
        while (it.hasNext()) {
            copy[length] = it.next();
            length++;
        }
        return new SmallPersistentVector(copy);
    }

    @Override
    public final b0 c(Object element) {
        Object[] elements = this.buffer;
        if (elements.length < 32) {
            Object[] copy = Arrays.copyOf(elements, elements.length + 1);
            copy[elements.length] = element;
            return new SmallPersistentVector(copy);
        }
        // At 32 elements the full buffer is handed to zs0 along with a new tail holding only the
        // added element, and the size passed is 33.
        Object[] tail = new Object[32];
        tail[0] = element;
        return new zs0(elements, tail, elements.length + 1, 0);
    }

    @Override
    public final at0 e() {
        // The builder starts from this vector and its buffer, so later edits begin from the
        // current contents.
        return new at0(this, null, this.buffer, 0);
    }

    @Override
    public final b0 f(a0 predicate) {
        Object[] elements = this.buffer;
        int newSize = elements.length;
        Object[] result = elements;
        boolean copied = false;
        for (int i = 0; i < elements.length; i++) {
            Object element = elements[i];
            if ((Boolean) predicate.invoke(element)) {
                if (!copied) {
                    result = Arrays.copyOf(elements, elements.length);
                    copied = true;
                    newSize = i;
                }
            } else if (copied) {
                result[newSize] = element;
                newSize++;
            }
        }
        // With no match, newSize keeps the original length and no copy was made, so this instance
        // is returned unchanged.
        if (newSize == elements.length) {
            return this;
        }
        if (newSize == 0) {
            return EMPTY;
        }
        return new SmallPersistentVector(kc.m0(result, 0, newSize));
    }

    @Override
    public final Object get(int i) {
        Object[] elements = this.buffer;
        IndexChecks.checkElementIndex(i, elements.length);
        return elements[i];
    }

    @Override
    public final int a() {
        return this.buffer.length;
    }

    @Override
    public final int indexOf(Object obj) {
        return kc.q0(this.buffer, obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        Object[] elements = this.buffer;
        // Scans from the last index down; null is matched by identity and any other value by
        // equals, and -1 means no match.
        if (obj == null) {
            int length = elements.length - 1;
            if (length >= 0) {
                while (true) {
                    int i = length - 1;
                    if (elements[length] == null) {
                        return length;
                    }
                    if (i < 0) {
                        break;
                    }
                    length = i;
                }
            }
        } else {
            int length2 = elements.length - 1;
            if (length2 >= 0) {
                while (true) {
                    int i2 = length2 - 1;
                    if (obj.equals(elements[length2])) {
                        return length2;
                    }
                    if (i2 < 0) {
                        break;
                    }
                    length2 = i2;
                }
            }
        }
        return -1;
    }

    @Override
    public final ListIterator listIterator(int i) {
        Object[] elements = this.buffer;
        IndexChecks.checkPositionIndex(i, elements.length);
        return new ElementIterator(elements, i, elements.length);
    }

    @Override
    public final b0 g(int i) {
        Object[] elements = this.buffer;
        IndexChecks.checkElementIndex(i, elements.length);
        // Removing the only element returns the shared EMPTY.
        if (elements.length == 1) {
            return EMPTY;
        }
        Object[] copy = Arrays.copyOf(elements, elements.length - 1);
        kc.j0(elements, copy, i, i + 1, elements.length);
        return new SmallPersistentVector(copy);
    }

    @Override
    public final b0 h(int i, Object obj) {
        Object[] elements = this.buffer;
        IndexChecks.checkElementIndex(i, elements.length);
        Object[] copy = Arrays.copyOf(elements, elements.length);
        copy[i] = obj;
        return new SmallPersistentVector(copy);
    }

    @Override
    public final b0 b(int i, Object element) {
        Object[] elements = this.buffer;
        IndexChecks.checkPositionIndex(i, elements.length);
        // Inserting at the end is the same as appending, so c decides whether the 32-element limit
        // is crossed.
        if (i == elements.length) {
            return c(element);
        }
        if (elements.length < 32) {
            Object[] grown = new Object[elements.length + 1];
            kc.l0(elements, grown, 0, i, 6);
            kc.j0(elements, grown, i + 1, i, elements.length);
            grown[i] = element;
            return new SmallPersistentVector(grown);
        }
        // With 32 elements the array cannot grow. Index 31 holds the last element, which moves to
        // the first slot of a new tail, and zs0 receives size 33.
        Object[] copy = Arrays.copyOf(elements, elements.length);
        kc.j0(elements, copy, i + 1, i, elements.length - 1);
        copy[i] = element;
        Object last = elements[31];
        Object[] tail = new Object[32];
        tail[0] = last;
        return new zs0(copy, tail, elements.length + 1, 0);
    }
}
