/*
 * Creates two static composition locals once at class load: primarySpec from IndexedFunction(3),
 * and secondarySpec from the shared DefaultValues instance.
 */
package unnamed;

import androidx.compose.runtime.StaticProvidableCompositionLocal;

public abstract class AnimationSpecs {
    public static final StaticProvidableCompositionLocal primarySpec;
    public static final StaticProvidableCompositionLocal secondarySpec;

    static {
        IndexedFunction factory = new IndexedFunction(3);
        primarySpec = new StaticProvidableCompositionLocal(factory);
        DefaultValues defaults = DefaultValues.instance;
        secondarySpec = new StaticProvidableCompositionLocal(defaults);
    }
}
