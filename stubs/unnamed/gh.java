package unnamed;

/** Bridge: kotlin's outlined error(message) under its decompiled name. */
public final class gh {
    public static void g(String message) {
        throw new IllegalStateException(message);
    }

    public static void n(String message) {
        throw new IndexOutOfBoundsException(message);
    }
}
