/*
 * Immutable wrapper around a single int axis value, with equality and hash code based only on that
 * value.
 */
package unnamed;

public final class PointerAxis {
    public final int axisValue;

    public PointerAxis(int axisValue) {
        super();
        this.axisValue = axisValue;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof PointerAxis && this.axisValue == ((PointerAxis)other).axisValue;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.axisValue);
    }

    @Override
    public final String toString() {
        // The label in the text form differs from the class name.
        return "IndirectPointerEventPrimaryDirectionalMotionAxis(value=" + this.axisValue + ")";
    }
}
