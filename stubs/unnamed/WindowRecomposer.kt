// Stand-ins for Compose ui's window recomposer runner and animation-scale pieces, and the
// animateValueAsState handler, that VpnConnectTask's library kinds name.
package unnamed

import android.content.Context
import android.provider.Settings
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.mutableFloatStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.CoroutineContext

typealias mx0 = Recomposer

val Recomposer.a: CoroutineContext get() = effectCoroutineContext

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
class d(val scale: StateFlow<Float>, val target: jj0, completion: xn?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scale.collect { target.d.h(it) }
    }
}

object z90 {
    @JvmStatic
    fun q(context: CoroutineContext?): MonotonicFrameClock? = context?.get(MonotonicFrameClock)
}

/** The recomposer's run body. */
class lx0(val recomposer: Recomposer, completion: xn?)

/** Runs the recomposer's recompose-and-apply loop. */
class o6(val recomposer: Recomposer, val body: lx0, val clock: MonotonicFrameClock?, completion: xn?) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = recomposer.runRecomposeAndApplyChanges()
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
class g9(@JvmField val value: hl0)

/** Kind 1: moves the animation to the received target and tells the listener. */
class p6(val target: Any?, val animation: g9, val state: hl0, val listener: hl0, completion: xn?, val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        animation.value.value = target
        @Suppress("UNCHECKED_CAST")
        (listener.value as ((Any?) -> Any?)?)?.invoke(target)
    }
}
