/*
 * An immutable shadow described by a color, an offset and a blur radius, with value equality,
 * hashing and a readable string form.
 */
package unnamed;

public final class Shadow {
  public static final Shadow Default = new Shadow();

  public final long color;

  public final long offset;

  public final float blurRadius;

  public Shadow() {
    // The default has no blur, a zero offset and a fixed color converted by toColor.
    this(0.0F, LibraryHelpers.toColor(4278190080L), 0L);
  }

  public Shadow(float blurRadius, long color, long offset) {
    this.color = color;
    this.offset = offset;
    this.blurRadius = blurRadius;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other){
      return true;
    }
    if (!(other instanceof Shadow)){
      return false;
    }
    // Color and offset are compared through helper calls rather than ==, and the blur radius with
    // plain float ==.
    return gj.c(color, ((Shadow)other).color) && Millis.same(offset,
        ((Shadow)other).offset) && blurRadius == ((Shadow)other).blurRadius;
  }

  @Override
  public final int hashCode() {
    int result = gj.h;
    return Float.hashCode(blurRadius)
        + ShadowFormat.combineHash(Long.hashCode(color)
        * 31, 31,
        offset);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("Shadow(color=");
    ShadowFormat.appendColor(color, sb,
        ", offset=");
    return ShadowFormat.finish(sb.append(Millis.format(offset)).append(", blurRadius="),
        blurRadius, ')');
  }
}
