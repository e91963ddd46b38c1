/*
 * Mutable box for a Float that may be null, shared by reference between users.
 */
package unnamed;

public final class NullableFloatHolder {
    public Float value;
}
