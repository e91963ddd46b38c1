package unnamed;

import kotlin.text.StringsKt;

/** Bridge: kotlin.text's StringsKt under its decompiled name (isBlank, trim). */
public final class a91 {
    public static boolean P(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static String V(int count, String text) {
        return StringsKt.takeLast(text, count);
    }

    public static CharSequence W(String text) {
        return StringsKt.trim((CharSequence) text);
    }

    public static int O(CharSequence text, char[] chars, int startIndex, boolean ignoreCase) {
        return StringsKt.indexOfAny(text, chars, startIndex, ignoreCase);
    }
}
