/*
 * Wraps one int. Two instances are equal exactly when their values match, and hashCode is that
 * value itself.
 */
package unnamed;

public final class AutoClearFocusBehavior {
    public final int value;

    public AutoClearFocusBehavior( int value ) {
        this.value = value;
    }

    public boolean equals(Object compare) {
        if ( !(compare instanceof AutoClearFocusBehavior) ) return false;
        return this.value == ((AutoClearFocusBehavior)compare).value;
    }

    public int hashCode() {
        return this.value;
    }

    public String toString() {
        return "AutoClearFocusBehavior(value=" + this.value + ")";
    }
}
