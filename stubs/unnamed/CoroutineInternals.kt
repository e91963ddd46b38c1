// Stand-ins for kotlinx.coroutines internals the library copies name: semaphore segments, a shared flow's slot buffer, disposal handles.
package unnamed

import kotlin.coroutines.Continuation
import java.util.concurrent.atomic.AtomicReferenceArray

/** Semaphore.kt's top-level values: a is the segment size. */
object SemaphoreKt {
    @JvmField val a = 16
}

/** A segment of the semaphore's waiter queue: its id, the one before it and its cells. */
class SemaphoreSegment(@JvmField val id: Long, @JvmField val prev: SemaphoreSegment?, pointers: Int) {
    @JvmField val acquirers = AtomicReferenceArray<Any?>(SemaphoreKt.a)
    @JvmField var cleanedAndPointers = pointers
}

/** DisposableHandle, run() disposing. */
interface Disposer {
    fun run()
}

/** A suspended emitter's continuation. */
interface Waiter : Continuation<Any?>

/**
 * SharedFlowImpl's buffer as a cancelled emitter clears it: a ring of slots (a power of two) from
 * headIndex, the buffered values first and the queued emitters after them.
 */
open class SlotBuffer(capacity: Int) {
    @JvmField var slots: Array<Any?> = arrayOfNulls(capacity)
    @JvmField var head = 0L
    @JvmField var size = 0

    fun headIndex() = head

    /** Drops the cleared slots at the tail. */
    fun cleanUp() {
        val mask = slots.size - 1
        while (size > 0 && slots[(head + size - 1).toInt() and mask] === LibraryHelpers.EMPTY_SLOT) {
            size--
            slots[(head + size).toInt() and mask] = null
        }
    }
}

/** CoroutineContext.Element and its Key under their R8 names. */
interface wo : kotlin.coroutines.CoroutineContext.Key<vo>
interface vo : kotlin.coroutines.CoroutineContext.Element { override val key: wo }

/** ScopeCoroutine's parent handle (O), a ChildHandle's parent job. */
interface e21 { fun O(): gi? }
interface gi { val parent: kotlinx.coroutines.Job? }

/** SafeCollector as its context check reads it: the collecting coroutine's context (h; m is get). */
class t01(context: kotlin.coroutines.CoroutineContext) {
    @JvmField val h = CollectContext(context)
}
class CollectContext(private val context: kotlin.coroutines.CoroutineContext) {
    fun m(key: wo): vo? = context[key]
}
