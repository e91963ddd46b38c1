package unnamed;

import kotlin.reflect.KClass;

/** Bridge: kotlin's Reflection in its R8 shape, where a() is the class's simple name. */
public final class Reflection {
    private final KClass<?> kClass;

    private Reflection(KClass<?> kClass) {
        this.kClass = kClass;
    }

    public static Reflection getOrCreateKotlinClass(Class<?> javaClass) {
        return new Reflection(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(javaClass));
    }

    public String a() {
        return kClass.getSimpleName();
    }

    public String name() {
        return a();
    }
}
