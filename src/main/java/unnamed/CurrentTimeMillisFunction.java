/*
 * Function reference to System.currentTimeMillis wrapped as a no-argument function, kept as one
 * shared instance.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class CurrentTimeMillisFunction extends FunctionReferenceBase implements Function0 {
    public static final CurrentTimeMillisFunction CURRENT_TIME_MILLIS = new CurrentTimeMillisFunction(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    public CurrentTimeMillisFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke() {
        // The long result is boxed, because invoke must return an Object.
        return System.currentTimeMillis();
    }
}
