package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Bridge: kotlin's string equality under its decompiled name. */
public final class h91 {
    public static boolean E(String first, String second) {
        return Intrinsics.areEqual(first, second);
    }
}
