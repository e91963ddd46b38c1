/*
 * Makes nine shape values available as static fields, eight rounded corner shapes and one corner
 * size, each copied from the matching ShapeTokens field when the class is first initialised.
 */
package unnamed;

/**
 * material3's ShapeDefaults: aliases of ShapeTokens values, read once during class
 * initialisation.
 */
public abstract class ShapeDefaults {
  public static final RoundedCornerShape extraSmall;
  public static final RoundedCornerShape small;
  public static final RoundedCornerShape medium;
  public static final RoundedCornerShape large;
  public static final RoundedCornerShape largeIncreased;
  public static final RoundedCornerShape extraLarge;
  public static final RoundedCornerShape extraLargeIncreased;
  public static final RoundedCornerShape extraExtraLarge;
  public static final CornerSize full;

  static {
    if (100.0f < 0.0f || 100.0f > 100.0f) {
      Errors.illegalArgument("The percent should be in the range of [0, 100]");
    }

    // Each field receives the ShapeTokens reference itself, so the two names refer to one object,
    // and first access here also triggers ShapeTokens' own initialisation.
    extraSmall = ShapeTokens.cornerExtraSmall;
    small = ShapeTokens.cornerSmall;
    medium = ShapeTokens.cornerMedium;
    large = ShapeTokens.cornerLarge;
    largeIncreased = ShapeTokens.cornerLargeIncreased;
    extraLarge = ShapeTokens.cornerExtraLarge;
    extraLargeIncreased = ShapeTokens.cornerExtraLargeIncreased;
    extraExtraLarge = ShapeTokens.cornerExtraExtraLarge;
    full = ShapeTokens.cornerFull;
  }
}
