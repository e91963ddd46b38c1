// Stand-ins for Compose foundation-layout's window-insets pieces that VpnAuthRepository's merged kinds name.
package unnamed

import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import java.util.WeakHashMap

class InsetsValues(val left: Int, val top: Int, val right: Int, val bottom: Int)

class ValueInsets(val value: InsetsValues, val name: String)

class AndroidWindowInsets(val type: Int, val name: String)

/** The insets of one view, shared by every composable that reads them. */
class WindowInsetsHolder(val view: View) {
    var accessors = 0

    companion object {
        @JvmField
        val viewMap = WeakHashMap<View, WindowInsetsHolder>()
    }
}

/** The DisposableEffect body that counts a holder's readers while they are composed. */
class InsetsCallback(val kind: Int, val holder: WindowInsetsHolder, val view: View) : (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? {
        holder.accessors++
        return object : DisposableEffectResult {
            override fun dispose() {
                holder.accessors--
            }
        }
    }
}
