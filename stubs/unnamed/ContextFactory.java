/*
 * Forwards both calls unchanged to Kotlin's own functions.
 */
package unnamed;

import java.io.Closeable;

import kotlin.coroutines.CoroutineContext;
import kotlin.io.CloseableKt;

/** Bridge: kotlin's closeFinally and CoroutineContext.plus under their decompiled names. */
public final class ContextFactory {
    public static CoroutineContext combine(CoroutineContext first, CoroutineContext second) {
        return first.plus(second);
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
