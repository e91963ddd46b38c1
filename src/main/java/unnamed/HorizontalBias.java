/*
 * Holds one horizontal bias value and turns it into a pixel offset inside free space, mirrored for
 * right-to-left layouts. Equality and hashing use only the bias.
 */
package unnamed;

public final class HorizontalBias {
    public final float bias;
    
    public final int align(int size, int space, LayoutDirection layoutDirection) {
        // Half the free space, as a float, so odd sizes keep their half pixel until rounding.
        final float centers = (space - size) / 2.0F;
        // In Rtl the bias is negated, so a bias of 1 that aligns to the end in Ltr aligns to the
        // start.
        final float start = layoutDirection == LayoutDirection.Ltr ? this.bias : (-1 * this.bias);
        // For example, size 20 and space 100 give centers 40: bias -1 gives 0, bias 0 gives 40,
        // and bias 1 gives 80 in Ltr but 0 in Rtl.
        return java.lang.Math.round(centers * (1 + start));
    }
    
    @java.lang.Override
    public boolean equals(java.lang.Object other) {
        if (this == other)
            return true;
        final unnamed.HorizontalBias otherModifier = other instanceof unnamed.HorizontalBias ? ((unnamed.HorizontalBias) (other)) : null;
        if (otherModifier == null) {
            return false;
        }
        // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, which keeps
        // equals consistent with hashCode.
        return java.lang.Float.compare(this.bias, otherModifier.bias) == 0;
    }
    
    @java.lang.Override
    public int hashCode() {
        return java.lang.Float.hashCode(this.bias);
    }
    
    public HorizontalBias(float bias) {
        super();
        this.bias = bias;
    }
    
    @java.lang.Override
    public java.lang.String toString() {
        return ("Horizontal(bias=" + this.bias) + ')';
    }
}
