package unnamed;

public abstract class AnimationSpecs {
    public static final AnimationDefaults primarySpec;
    public static final AnimationDefaults secondarySpec;

    static {
        // Both specs are built once, at class load, and shared.
        IndexedFunction factory = new IndexedFunction(3);
        primarySpec = new AnimationDefaults(factory);
        DefaultValues defaults = DefaultValues.instance;
        secondarySpec = new AnimationDefaults(defaults);
    }
}
