package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/** Bridge: kotlin.io's closeFinally under its decompiled name. */
public final class ContextFactory {
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
