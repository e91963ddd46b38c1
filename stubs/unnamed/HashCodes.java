package unnamed;

/** R8's outlined data-class hash steps: each adds a field's hash and multiplies by the factor. */
public class HashCodes {
    public static int combineString(int accumulated, int factor, String value) {
        return (accumulated + value.hashCode()) * factor;
    }

    public static int combineInt(int accumulated, int factor, int value) {
        return (accumulated + Integer.hashCode(value)) * factor;
    }

    public static int combineBoolean(int accumulated, int factor, boolean value) {
        return (accumulated + Boolean.hashCode(value)) * factor;
    }

    public static int combineLong(int accumulated, int factor, long value) {
        return (accumulated + Long.hashCode(value)) * factor;
    }
}
