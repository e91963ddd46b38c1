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
}
