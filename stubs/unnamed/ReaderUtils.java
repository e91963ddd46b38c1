package unnamed;

import java.io.Reader;

import kotlin.io.TextStreamsKt;

/** Bridge: kotlin.io's readText and the view-model-store owner lookup under their decompiled names. */
public final class ReaderUtils {
    public static String readText(Reader reader) {
        return TextStreamsKt.readText(reader);
    }

    public static Object findViewTreeViewModelStoreOwner(android.view.View view) {
        return ViewTreeOwners.find(view, com.norvonix.vpn.R.id.view_tree_view_model_store_owner);
    }
}
