/*
 * Holds one int constant and creates an hk0(0) when the class loads.
 */
package unnamed;

public abstract class ConstantsHolder {
    public static final int DEFAULT_VALUE = 0;

    static {
        new hk0(0);
    }
}
