// Stand-ins for the library pieces that DisposableAction's library kinds name (Compose ui and foundation, lifecycle, core).
package unnamed

import android.content.ComponentCallbacks2
import android.view.View
import android.view.WindowInsetsAnimation
import androidx.compose.runtime.DisposableEffectResult
import java.util.concurrent.CopyOnWriteArrayList

/** DisposableEffectResult under its decompiled name. */
interface Disposable : DisposableEffectResult

/** Compose ui's ImageVectorCache and ResourceIdCache callbacks (kinds 0 and 1). */
interface ComponentListener : ComponentCallbacks2
interface ConfigListener : ComponentCallbacks2

/** lifecycle's closeables and callbacks (kind 2): the state they are attached in, their holder. */
class CloseState(@JvmField val attached: Any?, @JvmField val detached: Any?)
class Closeables(@JvmField val delegate: MutableCollection<Any?>, @JvmField val holder: ReporterHolder)
class ReporterHolder {
    @JvmField val callbacks = ArrayList<Any?>()
    @JvmField val closeables = CopyOnWriteArrayList<Any?>()
}
interface Releasable { fun release() }

/** An observer registration (kind 4), a slot table entry (kind 5) and a group's item (kind 7). */
open class HostRef { @JvmField var observers: Observers? = null }
class HostRefImpl : HostRef()
class Observers : ArrayList<Listener>()
interface Listener
class ContentHolder { @JvmField val slotTable = ArrayList<Content>() }
interface Content
class Group { @JvmField val items = ArrayList<Item>() }
interface Item

/** foundation's press interaction (kind 6): the press, its cancel, the interaction source. */
interface Value
class Wrapper(@JvmField val press: Value)
interface Callback { fun emit(interaction: Wrapper) }

/** foundation-layout's insets holder and core's ViewCompat (the default kind). */
class InsetsHolder(@JvmField var counter: Int, @JvmField val listener: View.OnAttachStateChangeListener)
object ViewTags {
    @JvmField val tagKey = View.NO_ID
    @JvmStatic fun setInsetsListener(view: View, listener: View.OnApplyWindowInsetsListener?) = view.setOnApplyWindowInsetsListener(listener)
}
object ViewCompatHelper {
    @JvmStatic fun setAnimationCallback(view: View, callback: WindowInsetsAnimation.Callback?) = view.setWindowInsetsAnimationCallback(callback)
}
