// Stand-ins for Compose UI pieces the screens name: BoxWithConstraints' scope, Dp, the UriHandler.
package unnamed

import android.content.Intent
import android.net.Uri

/** Constraints as Constraints packs them, from zero to the max width and height; Int.MAX_VALUE is unbounded. */
object ConstraintsOps {
    @JvmStatic fun of(maxWidth: Int, maxHeight: Int) = ConstraintUtils.pack(0, maxWidth, 0, maxHeight)
    @JvmStatic fun maxWidth(constraints: Long) = Constraints.maxWidth(constraints)
    @JvmStatic fun maxHeight(constraints: Long) = Constraints.maxHeight(constraints)
    @JvmStatic fun hasBoundedWidth(constraints: Long) = maxWidth(constraints) != INF
    @JvmStatic fun hasBoundedHeight(constraints: Long) = maxHeight(constraints) != INF
}

class ScreenDensity(@JvmField val density: Float) {
    fun toDp(px: Int) = px / density
}

class ConstraintsScope(@JvmField val density: ScreenDensity, @JvmField val constraints: Long)

class DpValue(@JvmField val value: Float) : Comparable<DpValue> {
    override fun compareTo(other: DpValue) = value.compareTo(other.value)
    companion object {
        @JvmStatic fun compare(a: Float, b: Float) = a.compareTo(b)
    }
}

/** The UriHandler: opens a page in whatever app views it. */
class x8(private val context: android.content.Context) {
    fun openUri(uri: String) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

object Links {
    /** LocalUriHandler.current: the handler for the view's context. */
    @JvmStatic fun uriHandler() = x8(Ui.context!!)
}

/** The R8-merged composable that MultiCaseFunction kind 5 replays: unidentified, so it refuses. */
object p60 {
    @JvmStatic fun y(onClick: Function0<Any?>, c: Composer, changed: Int): Nothing = throw UnsupportedOperationException("unidentified composable")
}
