// Bridge: the R8-merged ReaderUtils, kotlin's readText and the view-model-store owner lookup.
package unnamed

import android.view.View
import java.io.Reader

object ReaderUtils {
    @JvmStatic fun readText(reader: Reader) = reader.readText()
    @JvmStatic fun findViewTreeViewModelStoreOwner(view: View) = ViewTreeOwners.find(view, com.norvonix.vpn.R.id.view_tree_view_model_store_owner)
}
