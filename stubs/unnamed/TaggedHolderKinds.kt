// Stand-ins for the library types TaggedHolder's kinds use (emoji2, snapshot flows, pointer input, collections, drawing): called members only.
package unnamed

import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector

// The interfaces TaggedHolder implements.

/** emoji2 MetadataRepoLoader. */
interface Initializer {
    fun initialize(callback: MetadataLoaderCallback)
}

/** kotlinx AbstractFlow's collect body. */
interface SuspendRunner {
    suspend fun runSuspend(sink: FlowSink): Any?
}

/** compose-ui PopupPositionProvider. */
interface OffsetMeasurer {
    fun measureOffset(anchorBounds: AnchorBounds, lineStart: Long, direction: Direction, layoutSize: Long): Long
}

/** profileinstaller DiagnosticsCallback. */
interface ResultListener {
    fun logDiagnostic()

    fun onResultCode(i: Int, obj: Any?)
}

interface Invoker

// emoji2: the background metadata loader and the load-state registry.

abstract class MetadataLoaderCallback {
    abstract fun onFailed(throwable: Throwable?)
}

class NamedThreadFactory(private val name: String) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread = Thread(runnable, name).apply { priority = Thread.MIN_PRIORITY }
}

/** Loads the emoji font through the device's font provider; this host has none, so the load fails. */
class LoaderRunnable(
    private val holder: Any,
    private val callback: MetadataLoaderCallback,
    private val executor: ThreadPoolExecutor,
    private val kind: Int,
) : Runnable {
    override fun run() {
        try {
            callback.onFailed(RuntimeException("EmojiCompat font provider not available on this device."))
        } finally {
            executor.shutdown()
        }
    }
}

class EmojiRegistry private constructor() {
    @JvmField val initLock: Any = ReentrantReadWriteLock()
    @JvmField var state = LOAD_STATE_DEFAULT
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    @JvmField val callbacks = mutableListOf<LoadCallback>()

    fun loadState(): Int {
        val lock = (initLock as ReentrantReadWriteLock).readLock()
        lock.lock()
        try {
            return state
        } finally {
            lock.unlock()
        }
    }

    companion object {
        const val LOAD_STATE_DEFAULT = 3
        private val registry by lazy { EmojiRegistry() }

        @JvmStatic
        fun getInstance(): EmojiRegistry = registry
    }
}

/** Sets the loaded state when the font has loaded (state 1); a failed load leaves it false. */
class LoadCallback(private val loaded: MutableState<Any?>, private val holder: Any) {
    fun onInitialized() {
        loaded.value = true
    }

    fun onFailed(throwable: Throwable?) {
    }
}

class CallbackDispatcher(
    private val callbacks: List<LoadCallback>,
    private val state: Int,
    private val throwable: Throwable?,
) : Runnable {
    override fun run() {
        callbacks.forEach { if (state == 1) it.onInitialized() else it.onFailed(throwable) }
    }
}

class FixedState(override val value: Any?) : State<Any?>

// kotlinx flows.

typealias FlowSink = FlowCollector<Any?>

/** A collector that refuses emissions from another coroutine than the one collecting. */
class SafeFlowSink(private val sink: FlowSink, private val context: CoroutineContext) : FlowSink {
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released && currentCoroutineContext()[kotlinx.coroutines.Job] == context[kotlinx.coroutines.Job]) {
            "Flow invariant is violated: emission from another coroutine is detected."
        }
        sink.emit(value)
    }

    fun release() {
        released = true
    }
}

// Popups and drawing.

class AnchorBounds(@JvmField val left: Int, @JvmField val top: Int, @JvmField val right: Int, @JvmField val bottom: Int)

object PopupMath {
    /** Keeps a popup inside the window on one axis; a popup larger than the window aligns to one edge. */
    @JvmStatic
    fun alignedPosition(position: Int, popupLength: Int, windowLength: Int, closeAffinity: Boolean): Int =
        if (popupLength >= windowLength) {
            if (closeAffinity) 0 else windowLength - popupLength
        } else {
            position.coerceIn(0, windowLength - popupLength)
        }
}

/** compose-ui DrawContext: the canvas its transforms apply to, and the size drawn into. */
interface DrawingContext {
    fun transform(): Canvas

    fun size(): Long

    fun setSize(size: Long)
}

interface ResourceHandle

// compose-ui: the depth-sorted node set.

typealias NodeTreeSet = java.util.TreeSet<TreeNode>

object NodeOrdering {
    @JvmField
    val comparator = Comparator<TreeNode> { a, b ->
        val byDepth = a.depth.compareTo(b.depth)
        if (byDepth != 0) byDepth else System.identityHashCode(a).compareTo(System.identityHashCode(b))
    }
}

class PendingRequest(@JvmField val waiter: CancellableContinuation<Unit>)

// compose-runtime: snapshot flow subscriptions.

typealias SubscriptionChannel = SendChannel<Unit>

interface SubscriptionManager {
    fun createReadObserver(channel: SubscriptionChannel): (Any) -> Unit

    fun prepare(channel: SubscriptionChannel)

    fun flush()
}

/** A set of read objects as an open-addressing table: 8 metadata bytes per long, a byte below 0x80 marks a used slot. */
class SubscriptionSet(@JvmField val elements: Array<Any?>, @JvmField val metadata: LongArray)

interface SingleChannelManager : SubscriptionManager {
    val channel: SubscriptionChannel?
    val subscriptionSet: SubscriptionSet?
    val subscription: Any?

    fun clear()
}

class ChannelSubscription(@JvmField val value: Any?, @JvmField val channel: SubscriptionChannel)

class MultiChannelManager : SubscriptionManager {
    @JvmField val subscriptions = mutableListOf<ChannelSubscription>()

    override fun createReadObserver(channel: SubscriptionChannel): (Any) -> Unit =
        { value -> subscriptions.add(ChannelSubscription(value, channel)) }

    override fun prepare(channel: SubscriptionChannel) {
        subscriptions.removeAll { it.channel == channel }
    }

    override fun flush() {
    }
}

// compose-ui: pointer input.

class RawPointer(
    @JvmField val id: Long,
    @JvmField val uptime: Long,
    @JvmField val positionOnScreen: Long,
    @JvmField val position: Long,
    @JvmField val down: Boolean,
    @JvmField val pressure: Float,
    @JvmField val type: Int,
    @JvmField val historical: List<Any?>,
    @JvmField val scrollDelta: Long,
    @JvmField val originalPosition: Long,
)

class PointerSnapshot(@JvmField val uptime: Long, @JvmField val positionOnScreen: Long, @JvmField val down: Boolean)

class PointerChange(
    @JvmField val id: Long,
    @JvmField val uptime: Long,
    @JvmField val position: Long,
    @JvmField val pressed: Boolean,
    @JvmField val pressure: Float,
    @JvmField val previousUptime: Long,
    @JvmField val previousPosition: Long,
    @JvmField val previousPressed: Boolean,
    @JvmField val type: Int,
    @JvmField val historical: List<Any?>,
    @JvmField val scrollDelta: Long,
    @JvmField val originalPosition: Long,
)

/** An input event (its raw pointers), or the changes made from one (changes set). */
class PointerEventData(@JvmField val pointers: List<RawPointer>, @JvmField val changes: LongSparseMap?) {
    constructor(changes: LongSparseMap, event: PointerEventData) : this(event.pointers, changes)
}

interface PositionConverter {
    fun screenToLocal(position: Long): Long
}

// androidx.collection.

object MapMarkers {
    @JvmField
    val DELETED = Any()
}

object SparseArrays {
    /** The index of key among the first size keys, or -(insertion point) - 1. */
    @JvmStatic
    fun binarySearch(keys: LongArray, size: Int, key: Long): Int {
        var low = 0
        var high = size - 1
        while (low <= high) {
            val mid = (low + high) ushr 1
            val value = keys[mid]
            when {
                value < key -> low = mid + 1
                value > key -> high = mid - 1
                else -> return mid
            }
        }
        return low.inv()
    }
}

/** Sorted long keys; a removed entry keeps its slot marked DELETED until the key is put again. */
class LongSparseMap(capacity: Int = 10) {
    @JvmField var keys = LongArray(capacity)
    @JvmField var values = arrayOfNulls<Any?>(capacity)
    @JvmField var size = 0

    fun put(key: Long, value: Any?) {
        var index = SparseArrays.binarySearch(keys, size, key)
        if (index >= 0) {
            values[index] = value
            return
        }
        index = index.inv()
        if (size == keys.size) {
            keys = keys.copyOf(size * 2 + 1)
            values = values.copyOf(size * 2 + 1)
        }
        keys.copyInto(keys, index + 1, index, size)
        values.copyInto(values, index + 1, index, size)
        keys[index] = key
        values[index] = value
        size++
    }

    fun remove(key: Long) {
        val index = SparseArrays.binarySearch(keys, size, key)
        if (index >= 0) values[index] = MapMarkers.DELETED
    }
}

class GrowableLongList(capacity: Int) {
    @JvmField var content = LongArray(capacity)
    @JvmField var size = 0
}

// Other single-use kinds.

class ViewHelper(@JvmField val kind: Int, @JvmField var view: View?)

class ApiCompat(@JvmField val kind: Int)

class ArcSegment(
    @JvmField val mode: Int,
    @JvmField val startTime: Float,
    @JvmField val endTime: Float,
    @JvmField val startX: Float,
    @JvmField val startY: Float,
    @JvmField val endX: Float,
    @JvmField val endY: Float,
)

/** compose-runtime ManagedRetainedValuesStore: whether it is in a composition. */
class ValuesStore {
    @JvmField var disposed = false
    @JvmField var inComposition = false

    fun enterComposition() {
    }
}
