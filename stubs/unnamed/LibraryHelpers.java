package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The R8-merged helpers that the library copies call: color packing, a shared flow's slots, the
 * selection handle's image and the stylus trigger's flow.
 */
public final class LibraryHelpers {
    /** Color(argb): an sRGB color packs its ARGB value in the high 32 bits. */
    public static long toColor(long argb) {
        return argb << 32;
    }

    /** A shared flow's empty slot (NO_VALUE). */
    public static final Object EMPTY_SLOT = new Object();

    public static void setSlot(Object[] slots, long index, Object value) {
        slots[((int) index) & (slots.length - 1)] = value;
    }

    /** The selection handle's image: a circle of the radius with its top-left quarter squared off. */
    public static BitmapHolder obtainHolder(CacheScope scope, float radius) {
        int side = (int) Math.ceil(radius * 2);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(side, 1), Math.max(side, 1), Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(radius, radius, radius, paint);
        canvas.drawRect(0, 0, radius, radius, paint);
        return new BitmapHolder(bitmap);
    }

    /** MutableSharedFlow(replay, onBufferOverflow) as the text input adapter's stylus trigger. */
    public static c61 createBuffer(int replay, dg overflow) {
        return new c61(replay, overflow);
    }
}
