package unnamed;

import kotlin.ResultKt;

/** Bridge: kotlin's outlined helpers under their decompiled names. */
public final class KotlinHelpers {
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
