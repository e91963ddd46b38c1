package unnamed;

import java.util.List;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;

/** Bridge: kotlin's outlined helpers under their decompiled names. */
public final class KotlinHelpers {
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static <T> List<T> listOf(T[] elements) {
        return CollectionsKt.listOf(elements);
    }
}
