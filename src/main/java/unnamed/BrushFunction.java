/*
 * Adapts a two-argument call to rb0.h. It passes the first argument as gt0, the stored colorStops
 * array, and the second argument's float value.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class BrushFunction extends sc0 implements Function2<Object, Object, Object> {
    public final int variant;
    public final v60[] colorStops;

    public BrushFunction(v60[] colorStops, int variant) {
        super(2);
        this.variant = variant;
        this.colorStops = colorStops;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        v60[] colorStops = this.colorStops;
        // Variant 0 passes true as rb0.h's second argument, and every other variant passes false.
        // Apart from that flag, the two calls are identical.
        switch (variant) {
            case 0:
                return rb0.h((gt0) p1, true, colorStops, ((Number) p2).floatValue());
            default:
                return rb0.h((gt0) p1, false, colorStops, ((Number) p2).floatValue());
        }
    }
}
