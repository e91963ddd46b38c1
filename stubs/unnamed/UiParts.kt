// Stand-ins for Compose UI pieces the library copies name: the clipboard manager, text inclusion, offsets and sizes, drag, scroll, savers.
package unnamed

import android.graphics.RectF
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** ui's ClipboardManager interface, as AndroidClipboardManager implements it. */
interface ClipboardProvider

/** TextInclusionStrategy: c tells whether text with these bounds is in the area; kb0.W is RectF.toComposeRect. */
fun interface le1 { fun c(text: Bounds, area: Bounds): Boolean }
object kb0 { @JvmStatic fun W(r: RectF) = Bounds(r.left, r.top, r.right, r.bottom) }

/** Offset, IntOffset and IntSize boxed (a packed long); BiasAlignment.Vertical (a the bias). */
class kn0(@JvmField val a: Long)
class u90(@JvmField val a: Long)
class ca0(@JvmField val a: Long)
class de(@JvmField val a: Float)

/** A drag target told the offset (e), a drag tracker's last offset (d). */
interface oc1 { fun e(offset: Long) }
class xx0 { @JvmField var d = 0L }

/** The scrollable node: its coroutine scope (y0) and a scroll by an offset, which b31 runs. */
interface c31 {
    fun y0(): CoroutineScope
    suspend fun scrollBy(x: Float, y: Float)
}
class b31(@JvmField val node: c31, @JvmField val x: Float, @JvmField val y: Float, completion: Continuation<Any?>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = node.scrollBy(x, y)
}

/** A context-menu item's label. */
class ac1(@JvmField val b: String)

/** listSaver's save (s11.f) in a SaverScope (x01) whose canBeSaved is e. */
fun interface y01 { fun a(value: Any?): Boolean }
class x01(@JvmField val e: y01?)
fun interface s11 { fun f(scope: x01, value: Any?): Any? }
