/*
 * Walks either part of an array or one repeated element, depending on kind, with the position kept
 * in the base index. Kind 0 reads the array at the current index, and kind 1 returns the same
 * object at every step while still moving the index. Past either end, Errors.noSuchElement() is
 * called.
 */
package unnamed;

public final class ElementIterator extends IndexedIterator {
    public final int kind;
    public final Object data;

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                if (hasNext()) {
                    // Returns the element at the current index and then advances the index.
                    return ((Object[]) this.data)[this.index++];
                }
                Errors.noSuchElement();
                return null;
            default:
                if (hasNext()) {
                    // Only the position changes; the same element comes back on every step.
                    this.index++;
                    return this.data;
                }
                Errors.noSuchElement();
                return null;
        }
    }

    @Override
    public final Object previous() {
        switch (this.kind) {
            case 0:
                if (hasPrevious()) {
                    // Moves back first and then reads, so next followed by previous returns the
                    // same element.
                    return ((Object[]) this.data)[--this.index];
                }
                Errors.noSuchElement();
                return null;
            default:
                if (hasPrevious()) {
                    this.index--;
                    return this.data;
                }
                Errors.noSuchElement();
                return null;
        }
    }

    public ElementIterator(Object[] array, int start, int end) {
        super(start, end);
        this.kind = 0;
        this.data = array;
    }

    /**
     * Kind 1 covers one element at the given index, so it yields exactly one step in each
     * direction.
     */
    public ElementIterator(int index, Object element) {
        super(index, 1);
        this.kind = 1;
        this.data = element;
    }
}
