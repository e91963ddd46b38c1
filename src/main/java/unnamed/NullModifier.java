/*
 * Declares an empty final Marker type with no fields or methods.
 */
package unnamed;

public final class NullModifier implements Marker {}
