/*
 * Sends one value built from the two stored offsets to the owner's signal, suspending while
 * SignalSender.send suspends. Invoke starts a fresh copy from state 0. State 1 only checks the
 * resumed result and then completes with Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class FramePositionSuspendLambda(
    val owner: Host,
    val offsetX: Float,
    val offsetY: Float,
    completion: Continuation<Any?>?
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    var state = 0

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return (create(p1, p2) as FramePositionSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return FramePositionSuspendLambda(owner, offsetX, offsetY, completion as Continuation<Any?>)
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (state) {
            0 -> {
                result.getOrThrow()
                val signal = owner.signal
                // Both floats packed into one long: x in the high word, y in the low word
                val value = (offsetX.toRawBits().toLong() shl 32) or (offsetY.toRawBits().toLong() and 4294967295L)
                // Set before the call, so a resume after suspension lands in state 1 instead of
                // sending again.
                state = 1
                if (SignalSender.send(signal, value, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
