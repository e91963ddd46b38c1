package unnamed;

/** Bridge: the R8-merged class ra0, one with Equality; its members under their short names. */
public final class ra0 extends Equality {
    public static boolean r(Object first, Object second) {
        return areEqual(first, second);
    }

    public static boolean E(String installedVersionName, AppRelease release) {
        return matchesInstalled(installedVersionName, release);
    }

    /** An unknown composable (t91 is known by type alone): its content in a box with the modifier. */
    public static void m(t91 scope, dj0 modifier, e10 content, x10 c, int changed) {
        Layouts.INSTANCE.box(c, modifier, Layouts.start, inner -> {
            content.f(inner, 0);
            return kotlin.Unit.INSTANCE;
        });
    }
}
