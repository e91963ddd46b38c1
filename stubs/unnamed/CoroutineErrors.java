package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** Bridge: kotlin's outlined throw for a when without a matching branch. */
public final class CoroutineErrors {
    public static void unreachable() {
        throw new NoWhenBranchMatchedException();
    }
}
