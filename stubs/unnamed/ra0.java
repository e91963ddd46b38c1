package unnamed;

/** Bridge: the R8-merged class ra0, one with Equality; its members under their short names. */
public final class ra0 extends Equality {
    public static boolean r(Object first, Object second) {
        return areEqual(first, second);
    }

    public static boolean E(String installedVersionName, AppRelease release) {
        return matchesInstalled(installedVersionName, release);
    }

    /**
     * The composable ContentLambda2 replays (a t91, a modifier, content): which one it is cannot be told from the
     * code, and nothing composes that lambda, so it refuses rather than guess.
     */
    public static void m(t91 scope, dj0 modifier, e10 content, Composer c, int changed) {
        throw new UnsupportedOperationException("unidentified composable");
    }
}
