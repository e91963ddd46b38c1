// Stand-ins for Compose UI's and foundation's pointer-input and press-gesture pieces that the decompiled gesture lambdas name.
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

typealias Offset = PackedOffset
typealias Animatable = AnimatedValue

/** A pointer's change: where it is (packed offset), whether it is down; consume() marks it used. */
class PointerInputChange(@JvmField val position: Long, @JvmField val pressed: Boolean) : pu0 {
    @JvmField var consumed = false

    override fun a() = consume()

    fun consume() {
        consumed = true
    }
}

enum class PointerEventPass { Initial, Main, Final }

class PointerEventTimeoutCancellationException(time: Long) : CancellationException("Timed out waiting for $time ms")

/** The pointer-input handler's coroutine: it awaits the next change that offer() delivers. */
class PointerEventHandlerCoroutine {
    @JvmField var pointerAwaiter: Continuation<PointerInputChange>? = null

    suspend fun awaitPointerEvent(pass: PointerEventPass): PointerInputChange =
        suspendCancellableCoroutine { pointerAwaiter = it }

    fun offer(change: PointerInputChange) {
        pointerAwaiter?.also { pointerAwaiter = null }?.resume(change)
    }
}

/** The press scope: a press is released or cancelled; reset waits for the last press to end. */
class PressGestureScopeImpl {
    private val mutex = Mutex()
    @JvmField var released = false
    @JvmField var canceled = false

    fun cancel() {
        canceled = true
        if (mutex.isLocked) mutex.unlock()
    }

    fun release() {
        released = true
        if (mutex.isLocked) mutex.unlock()
    }

    fun reset(cont: Continuation<*>): Any? = cps(cont.anyContinuation()) {
        mutex.lock()
        released = false
        canceled = false
    }
}

/** { onPress(down.position) } */
class PressStartSuspendLambda(private val onPress: Function3<Any?, Any?, Any?, Any?>, private val scope: PressGestureScopeImpl,
    private val down: PointerInputChange, completion: Continuation<Any?>?, @JvmField val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        suspendCoroutineUninterceptedOrReturn<Any?> { onPress.invoke(scope, Offset(down.position), it) }
    }
}

/** { cancel() } (kind 0) or { release() } (kind 1). */
class PressEndSuspendLambda(private val scope: PressGestureScopeImpl, completion: Continuation<Any?>?, @JvmField val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = if (kind == 0) scope.cancel() else scope.release()
}

object TapGestureDetectorKt {
    @JvmField val NoPressGesture: Function3<Any?, Any?, Any?, Any?> = { _, _, _ -> Unit }

    /** The first unconsumed down. */
    @JvmStatic
    fun awaitFirstDown(producer: PointerEventHandlerCoroutine, cont: Continuation<*>, mask: Int): Any? = cps(cont.anyContinuation()) {
        var change: PointerInputChange
        do change = producer.awaitPointerEvent(PointerEventPass.Main) while (!change.pressed || change.consumed)
        change
    }

    /** The up that ends the press, or null when the press was consumed. */
    @JvmStatic
    fun waitForUpOrCancellation(producer: PointerEventHandlerCoroutine, pass: PointerEventPass, cont: Continuation<*>): Any? = cps(cont.anyContinuation()) {
        var change: PointerInputChange
        do change = producer.awaitPointerEvent(pass) while (change.pressed && !change.consumed)
        if (change.consumed) null else change
    }

    /** Runs the block once the reset job is done. */
    @JvmStatic
    fun launchAwaitingReset(scope: CoroutineScope, resetJob: Job?, block: suspend (CoroutineScope) -> Unit): Job =
        scope.launch { resetJob?.join(); block(this) }
}

/** A spring: damping, stiffness and the distance it settles within. */
class SpringSpec(@JvmField val dampingRatio: Float, @JvmField val stiffness: Float, @JvmField val visibilityThreshold: Any?)

object SelectionMagnifierKt {
    @JvmField val MagnifierSpringSpec = SpringSpec(1f, 1500f, Offset(OffsetAnimationDefaults.THRESHOLD))
}

/** The owner a frame position is sent through. */
class Host(@JvmField val signal: SendChannel<Any?>)

/** The owner whose providers SourceSuspendLambda runs: each is called with the continuation. */
class SuspendProviders(@JvmField val sessionProvider: Function1<Continuation<*>, Any?>, @JvmField val alternateProvider: Function1<Continuation<*>, Any?>)

class SuspendHost(@JvmField val dependencies: SuspendProviders)

/** SnapshotIdSet's words as the id sequence reads them. */
class SnapshotIdSet(@JvmField val upperSet: Long, @JvmField val lowerSet: Long, @JvmField val lowerBound: Long, @JvmField val belowBound: LongArray?)

/** PointerInputChange under its R8 name: a consumes it. */
interface pu0 { fun a() }
