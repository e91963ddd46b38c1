package unnamed;

import java.io.Reader;

import kotlin.io.TextStreamsKt;

/** Bridge: kotlin.io's readText under its decompiled name. */
public final class ReaderUtils {
    public static String readText(Reader reader) {
        return TextStreamsKt.readText(reader);
    }
}
