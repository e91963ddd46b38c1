// Bridges: kotlin's and kotlinx.coroutines' coroutine, channel and mutex names as the decompiled
// Kotlin calls them, suspend calls in their continuation-passing form.
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

typealias xn = Continuation<Any?>?
typealias gp = CoroutineScope
typealias rh = Channel<Any?>
typealias eg = ChannelIterator<Any?>
typealias hb0 = kotlinx.coroutines.Job
typealias tl0 = Mutex

/** Runs a suspend block for a caller that passes its continuation: the result, or COROUTINE_SUSPENDED. */
fun cps(cont: xn, block: suspend () -> Any?): Any? = block.startCoroutineUninterceptedOrReturn(cont!!)

/** ChannelResult.Failed: nothing was waiting in the channel. */
class ai

/** The mutation was interrupted by a newer one. */
class ei(kind: Int, message: String) : CancellationException(message)

fun CoroutineScope.f(): CoroutineContext = coroutineContext

fun CoroutineContext.m(key: CoroutineContext.Key<*>): Any? = get(key)

fun hb0.a(cause: CancellationException?) = cancel(cause)

fun eg.b(cont: xn): Any? = cps(cont) { hasNext() }

fun eg.c(): Any? = next()

/** The newest element already queued, or ai when none is. */
fun rh.r(): Any? = tryReceive().let { if (it.isSuccess) it.getOrNull() else ai() }

fun tl0.e(cont: xn): Any? = cps(cont) { lock() }

fun tl0.h(owner: Any?) = unlock(owner)

@Suppress("UNCHECKED_CAST")
fun Continuation<*>.xn(): xn = this as xn

/** SequenceScope.yield in continuation-passing form. */
@Suppress("UNCHECKED_CAST")
fun <T> SequenceScope<T>.yield(value: T, cont: Continuation<*>): Any? {
    val block: suspend SequenceScope<T>.() -> Unit = { yield(value) }
    return block.startCoroutineUninterceptedOrReturn(this, cont as Continuation<Unit>)
}

object BuildersKt {
    /** launch with a suspend lambda object; a null context is the scope's own. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: Any, mask: Int): hb0 =
        scope.launch(context ?: kotlin.coroutines.EmptyCoroutineContext, block = block as suspend CoroutineScope.() -> Unit)

    /** withContext in continuation-passing form. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun withContext(context: CoroutineContext, block: Any, cont: xn): Any? =
        cps(cont) { withContext(context, block as suspend CoroutineScope.() -> Any?) }
}

object DelayKt {
    @JvmStatic
    fun delay(millis: Long, cont: Continuation<*>): Any? = cps(cont.xn()) { kotlinx.coroutines.delay(millis) }
}

object SignalSender {
    @JvmStatic
    fun send(channel: kotlinx.coroutines.channels.SendChannel<Any?>, value: Any?, cont: Continuation<*>): Any? = cps(cont.xn()) { channel.send(value) }
}
