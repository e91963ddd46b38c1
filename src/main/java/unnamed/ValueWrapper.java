/*
 * Exposes the dragRoot of the wrapped DragDropListener through hj0's getter f. equals holds only
 * for the same instance, while hashCode is read from dragRoot on each call.
 */
package unnamed;

public final class ValueWrapper extends hj0 {
    public final DragDropListener wrapped;

    public ValueWrapper(DragDropListener wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public final cj0 f() {
        return wrapped.dragRoot;
    }

    @Override
    public final void g(cj0 value) {
        // The value is only type-checked; it is not stored.
        DragRoot checked = (DragRoot) value;
    }

    @Override public final boolean equals(Object other) {
        return other == this;
    }

    @Override public final int hashCode() {
        return wrapped.dragRoot.hashCode();
    }
}
