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

/** Runs a suspend block for a caller that passes its continuation: the result, or COROUTINE_SUSPENDED. */
fun cps(cont: Continuation<Any?>?, block: suspend () -> Any?): Any? = block.startCoroutineUninterceptedOrReturn(cont!!)

/** ChannelResult.Failed: nothing was waiting in the channel. */
class ai

/** The mutation was interrupted by a newer one. */
class ei(kind: Int, message: String) : CancellationException(message)

/** ChannelIterator.hasNext in continuation-passing form. */
fun ChannelIterator<Any?>.hasNext(cont: Continuation<Any?>?): Any? = cps(cont) { hasNext() }

/** The newest element already queued, or ai when none is. */
fun Channel<Any?>.newestOrFailed(): Any? = tryReceive().let { if (it.isSuccess) it.getOrNull() else ai() }

/** Mutex.lock in continuation-passing form. */
fun Mutex.acquire(cont: Continuation<Any?>?): Any? = cps(cont) { lock() }

@Suppress("UNCHECKED_CAST")
fun Continuation<*>.anyContinuation(): Continuation<Any?> = this as Continuation<Any?>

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
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: Any, mask: Int): kotlinx.coroutines.Job =
        scope.launch(context ?: kotlin.coroutines.EmptyCoroutineContext, block = block as suspend CoroutineScope.() -> Unit)

    /** withContext in continuation-passing form. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun withContext(context: CoroutineContext, block: Any, cont: Continuation<Any?>?): Any? =
        cps(cont) { withContext(context, block as suspend CoroutineScope.() -> Any?) }
}

object DelayKt {
    @JvmStatic
    fun delay(millis: Long, cont: Continuation<*>): Any? = cps(cont.anyContinuation()) { kotlinx.coroutines.delay(millis) }
}

object SignalSender {
    @JvmStatic
    fun send(channel: kotlinx.coroutines.channels.SendChannel<Any?>, value: Any?, cont: Continuation<*>): Any? = cps(cont.anyContinuation()) { channel.send(value) }
}
