package unnamed;

import kotlin.jvm.functions.Function2;

/** The R8-merged class ra0: its unidentified composable. */
public final class ra0 {
    /**
     * The composable ContentLambda2 replays (a t91, a modifier, content): which one it is cannot be told from the
     * code, and nothing composes that lambda, so it refuses rather than guess.
     */
    public static void m(t91 scope, dj0 modifier, Function2 content, Composer c, int changed) {
        throw new UnsupportedOperationException("unidentified composable");
    }
}
