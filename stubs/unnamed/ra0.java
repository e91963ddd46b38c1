package unnamed;

/** Bridge: the R8-merged class ra0, one with Equality; its members under their short names. */
public final class ra0 extends Equality {
    public static boolean r(Object first, Object second) {
        return areEqual(first, second);
    }

    public static boolean E(String installedVersionName, AppRelease release) {
        return matchesInstalled(installedVersionName, release);
    }
}
