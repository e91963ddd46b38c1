package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** Bridge: kotlin's outlined throws for code that cannot be reached. */
public final class CoroutineErrors {
    public static void fail() {
        throw new IllegalStateException();
    }

    public static void unreachable() {
        throw new NoWhenBranchMatchedException();
    }
}
