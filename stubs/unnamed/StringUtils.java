/*
 * Each method forwards straight to StringsKt; take and truncate behave alike.
 */
package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/** Bridge: kotlin.text's string helpers under their decompiled names. */
public final class StringUtils {
    public static boolean isBlank(String text) {
        return StringsKt.isBlank(text);
    }

    public static String take(int count, String text) {
        return StringsKt.take(text, count);
    }

    public static String truncate(int count, String text) {
        return StringsKt.take(text, count);
    }

    public static List<String> split(String text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }
}
