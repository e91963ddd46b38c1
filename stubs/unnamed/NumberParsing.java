package unnamed;

import kotlin.text.StringsKt;

/** Bridge: kotlin.text's toIntOrNull under its decompiled name. */
public final class NumberParsing {
    public static Integer toIntOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
