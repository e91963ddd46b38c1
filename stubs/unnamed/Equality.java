package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Bridge: kotlin's Intrinsics merged with the app's release check, under decompiled names. */
public class Equality {
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static boolean same(String first, String second) {
        return Intrinsics.areEqual(first, second);
    }

    public static boolean matchesInstalled(String installedVersionName, AppRelease release) {
        return AppUpdatesKt.isNewerRelease(installedVersionName, release);
    }

    /** Color(argb): an sRGB color packs its ARGB value in the high 32 bits. */
    public static long toColor(long argb) {
        return argb << 32;
    }

    /** A shared flow's empty slot (NO_VALUE). */
    public static final Object EMPTY_SLOT = new Object();

    public static void setSlot(Object[] slots, long index, Object value) {
        slots[((int) index) & (slots.length - 1)] = value;
    }
}
