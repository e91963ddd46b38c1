package unnamed;

import kotlin.text.StringsKt;

/** Bridge: kotlin.text's isBlank under its decompiled name. */
public final class TextChecks {
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
