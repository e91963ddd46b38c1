package unnamed;

/** Bridge: kotlin's class reference under another decompiled name; see Reflection. */
public final class ClassReferences {
    public static Reflection of(Class<?> javaClass) {
        return Reflection.getOrCreateKotlinClass(javaClass);
    }
}
