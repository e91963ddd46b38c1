package unnamed;

/** Bridge: kotlin's outlined error(message) under its decompiled name. */
public final class gh {
    public static void g(String message) {
        throw new IllegalStateException(message);
    }

    public static void n(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    /** After a call that never returns. */
    public static void l() {
        throw new kotlin.KotlinNothingValueException();
    }
}
