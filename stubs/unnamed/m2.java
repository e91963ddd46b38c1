package unnamed;

/** The same hash steps as HashCodes, under their decompiled names. */
public final class m2 extends HashCodes {
    public static int e(int accumulated, int factor, String value) {
        return combineString(accumulated, factor, value);
    }

    public static String i(int value, String prefix) {
        return prefix + value;
    }

    public static int b(int value, int accumulated, int factor) {
        return (accumulated + Integer.hashCode(value)) * factor;
    }
}
