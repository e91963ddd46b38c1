// Stand-ins for Compose ui's window recomposer runner and animation-scale pieces, and the
// animateValueAsState handler, that VpnConnectTask's library kinds name.
package unnamed

import android.content.Context
import android.provider.Settings
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.mutableFloatStateOf
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.CoroutineContext

/**
 * The Recomposer as the decompiled code holds it: the real one, its effect context (a) and state (u), and what its apply
 * observer (MultiCaseFunction kind 10) records under lock c: the invalidations (h), handed to the awaiting work (v).
 */
class mx0(@JvmField val recomposer: Recomposer) {
    val a: CoroutineContext get() = recomposer.effectCoroutineContext
    @JvmField val c = Any()
    @JvmField val u = State(recomposer)
    @JvmField val h = cl0()
    @JvmField var awaitingWork: fh? = null

    fun v(): fh? = if (h.e > 0) awaitingWork.also { awaitingWork = null } else null

    class State(private val recomposer: Recomposer) {
        fun getValue() = ix0.entries[recomposer.currentState.value.ordinal]
    }
}

/** Recomposer.State under its R8 name, in its order. */
enum class ix0 { ShutDown, ShuttingDown, Inactive, InactivePendingWork, Idle, PendingWork }

/** The window's motion duration scale. */
class jj0 {
    @JvmField val d: MutableFloatState = mutableFloatStateOf(1f)
}

fun MutableFloatState.h(value: Float) {
    floatValue = value
}

/** The recomposer's reference to its duration scale, when it has one. */
class yx0 {
    @JvmField var d: jj0? = null
}

object sn1 {
    /** The system's animator duration scale. */
    @JvmStatic
    fun a(context: Context): StateFlow<Float> =
        MutableStateFlow(Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f))
}

/** Follows the animation scale into the duration scale (kind 24). */
class d(val scale: StateFlow<Float>, val target: jj0, completion: Continuation<Any?>?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scale.collect { target.d.h(it) }
    }
}

/** The list index checks: an element index, and a position that may equal the size. */
object IndexChecks {
    @JvmStatic
    fun checkElementIndex(index: Int, size: Int) {
        if (index < 0 || index >= size) throw IndexOutOfBoundsException("index: $index, size: $size")
    }

    @JvmStatic
    fun checkPositionIndex(index: Int, size: Int) {
        if (index < 0 || index > size) throw IndexOutOfBoundsException("index: $index, size: $size")
    }
}

/** The recomposer's run body. */
class lx0(val recomposer: mx0, completion: Continuation<Any?>?)

/** Runs the recomposer's recompose-and-apply loop. */
class o6(val recomposer: mx0, val body: lx0, val clock: MonotonicFrameClock?, completion: Continuation<Any?>?) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = recomposer.recomposer.runRecomposeAndApplyChanges()
}

interface qn1

/** A lifecycle owner whose lifecycle (d) drops observers (f). */
interface ef0 {
    fun d(): ObserverList
}

class ObserverList {
    val observers = mutableListOf<qn1>()

    fun f(observer: qn1) {
        observers.remove(observer)
    }
}

/** animateValueAsState's target holder: it jumps to each new target. */
class g9(@JvmField val value: MutableState<Any?>)

/** Kind 1: moves the animation to the received target and tells the listener; kind 6: an infinite transition's frames. */
class p6(val target: Any?, val animation: g9?, val state: MutableState<Any?>, val listener: MutableState<Any?>?, completion: Continuation<Any?>?, val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    constructor(state: MutableState<Any?>, transition: InfiniteTransition, completion: Continuation<Any?>?, kind: Int) : this(transition, null, state, null, completion, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 6) return (target as InfiniteTransition).runFrames()
        animation!!.value.value = target
        @Suppress("UNCHECKED_CAST")
        (listener!!.value as ((Any?) -> Any?)?)?.invoke(target)
    }
}
