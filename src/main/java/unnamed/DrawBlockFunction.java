/*
 * Cached draw setup that takes the width from the packed size, halves it, obtains a bitmap holder
 * for it, and wraps the stored block in a tinted draw.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DrawBlockFunction implements Function1 {
    public final long color;
    public final Function0 block;
    public final boolean useCenter;

    public DrawBlockFunction(long color, Function0 block, boolean useCenter) {
        this.color = color;
        this.block = block;
        this.useCenter = useCenter;
    }

    @Override
    public final Object invoke(Object value) {
        CacheScope scope = (CacheScope)value;
        // The size packs width in the high 32 float bits, so a 200-pixel-wide area yields 100.
        float halfWidth = Float.intBitsToFloat(((int)(scope.params.getSize() >> 0x20))) / 2.0f;
        BitmapHolder holder = LibraryHelpers.obtainHolder(scope, halfWidth);
        // The tint filter combines the stored color with mode 5.
        TintFilter filter = new TintFilter(this.color, 5);
        return scope.drawWithContent(new TintedDraw(this.block, this.useCenter, holder, filter));
    }
}
