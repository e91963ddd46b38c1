// Stand-in for Compose ui's Android composition locals.
package unnamed

import android.view.View
import androidx.compose.runtime.staticCompositionLocalOf

object AndroidCompositionLocals_androidKt {
    @JvmField
    val LocalView = staticCompositionLocalOf<View> { error("CompositionLocal LocalView not present") }
}
