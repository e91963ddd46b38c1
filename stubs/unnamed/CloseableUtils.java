package unnamed;

import java.io.Closeable;

/** Bridge: kotlin's closeFinally (the close at the end of use) under its decompiled name. */
public final class CloseableUtils {
    public static void closeFinally(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
