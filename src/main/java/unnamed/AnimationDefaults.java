package unnamed;

/**
 * These fields are aliases of w51 values, read once during class initialisation. Later reads
 * return whatever w51 held at that moment.
 */
public abstract class AnimationDefaults {
  public static final b01 spacingSmall;
  public static final b01 spacingMedium;
  public static final b01 spacingLarge;
  public static final b01 paddingSmall;
  public static final b01 paddingMedium;
  public static final b01 paddingLarge;
  public static final b01 iconSmall;
  public static final b01 iconLarge;
  public static final pt defaultEasing;

  static {
    if (100.0f < 0.0f || 100.0f > 100.0f) {
      Errors.illegalArgument("The percent should be in the range of [0, 100]");
    }

    spacingSmall = w51.d;
    spacingMedium = w51.h;
    spacingLarge = w51.g;
    paddingSmall = w51.e;
    paddingMedium = w51.f;
    paddingLarge = w51.b;
    iconSmall = w51.c;
    iconLarge = w51.a;
    defaultEasing = w51.i;
  }
}
