package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * androidx.activity's SystemBarStyle, reduced to the dark-mode check fixed at construction.
 */
public final class SystemBarStyle {
    public final Function1<Object, Object> detectDarkMode;

    public SystemBarStyle(Function1<Object, Object> detectDarkMode) {
        this.detectDarkMode = detectDarkMode;
    }
}
