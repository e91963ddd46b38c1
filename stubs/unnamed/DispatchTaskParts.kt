// Stand-ins for the library parts DispatchTask's library kinds name: the task counter, bring-into-view
// requests, the composer's change-list state and paged entries (called members only).
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** kotlin.Unit and Function0 under DispatchTask's names. */
object UnitValue
interface Invokable : Function0<Any?>

object CoreUtils {
    @JvmStatic fun launch(scope: kotlinx.coroutines.CoroutineScope, context: kotlin.coroutines.CoroutineContext?, block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit, mask: Int) =
        CoroutineBuildersKt.launch(scope, context, block, mask)
    @JvmStatic fun listOf(item: Any?) = kotlin.collections.listOf(item)
}
object SharedUtils {
    @JvmStatic fun areEqual(a: Any?, b: Any?) = a == b
    @JvmStatic fun collectEntries(tracker: Tracker, from: Any?, until: Int, filter: Any?) = tracker.entries(until)
}

/** Kind 0: a task whose completion counts down its owner's tagged counter. */
interface PendingTask { fun complete() }
class TaskOwner(@JvmField val counter: AtomicCounter)
class Bias(@JvmField var value: Int)

/** Kinds 1 and 2: bring-into-view requests resolved against a scrolling viewport. */
interface Coordinates
interface BoundsSupplier : Function0<Bounds?>
class Bounds(@JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float) {
    fun translate(offset: Long): Bounds {
        val dx = Float.fromBits((offset ushr 32).toInt()); val dy = Float.fromBits(offset.toInt())
        return Bounds(left + dx, top + dy, right + dx, bottom + dy)
    }
}
class ViewRequestNode(@JvmField val responder: ScrollResponder) {
    companion object {
        @JvmStatic fun resolveBounds(node: ViewRequestNode, coordinates: Coordinates, bounds: BoundsSupplier) = bounds.invoke()
    }
}
class ObjectVector(@JvmField var content: Array<Any?>) {
    @JvmField var size = 0
    fun removeAt(index: Int): Any? = content[index].also {
        System.arraycopy(content, index + 1, content, index, size - index - 1)
        content[--size] = null
    }
}
class RequestQueue(@JvmField val items: Any)
class Resumable(private val continuation: Continuation<Unit>) { fun resume(value: Any?) = continuation.resume(Unit) }
class ViewRequest(@JvmField val boundsProvider: Function0<Bounds?>, @JvmField val continuation: Resumable)
class ScrollResult { @JvmField var value: Any? = null }
class ScrollSpec
object SizeMath { @JvmStatic fun areEqual(a: Long, b: Long) = a == b }
object Checks { @JvmStatic fun illegalState(message: String): Nothing = throw IllegalStateException(message) }
/** A viewport (width high, height low): how far a request's bounds are from being in view. */
class ScrollResponder(@JvmField var viewportSize: Long, @JvmField val requests: RequestQueue, @JvmField val focusedBounds: Function0<Bounds?>) {
    @JvmField var trackFocus = false
    fun computeOffset(bounds: Bounds, viewport: Long, unused: Long): Long {
        val h = viewport.toInt().toFloat()
        val dy = if (bounds.top < 0f) bounds.top else if (bounds.bottom > h) minOf(bounds.bottom - h, bounds.top) else 0f
        return dy.toRawBits().toLong() and 0xFFFFFFFFL
    }
    companion object {
        @JvmStatic fun isVisible(r: ScrollResponder, bounds: Bounds, a: Long, b: Long, defaults: Int) =
            bounds.top >= 0f && bounds.bottom <= r.viewportSize.toInt().toFloat()
        @JvmStatic fun computeScroll(r: ScrollResponder, spec: ScrollSpec, unused: Long): Float {
            val items = r.requests.items as ObjectVector
            val bounds = (0 until items.size).mapNotNull { (items.content[it] as ViewRequest).boundsProvider.invoke() }.lastOrNull() ?: return 0f
            return Float.fromBits(r.computeOffset(bounds, r.viewportSize, 0L).toInt())
        }
    }
}

/** Kind 3: the composer's change-list writer state around a movable-content swap. */
class ChangeListState { @JvmField var parent: ParentContext? = null; @JvmField var active = false }
interface ParentContext
interface SnapshotRecord
interface Marker

/** The default kind: entries collected up to a position and the source's next page. */
interface Position
abstract class Tracker {
    @JvmField var offset = 0
    abstract fun positionOf(position: Position): Int
    abstract fun advance(by: Int)
    abstract fun entries(until: Int): List<Entry>
}
class Entry(@JvmField val index: Int, @JvmField val middle: Any?, @JvmField val key: Int?)
interface EntrySource {
    fun entriesFor(key: Int?): List<Entry>
    fun hasMore(): Boolean
}
class EntryPage(@JvmField val entries: List<Any?>, @JvmField val hasMore: Boolean)
object NoItems { @JvmField val INSTANCE: List<Any?> = emptyList() }
