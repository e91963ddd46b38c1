package unnamed;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

/** Bridge: kotlin.text.Charsets under its decompiled name. */
public final class TextCharsets {
    public static final Charset DEFAULT = Charsets.UTF_8;
}
