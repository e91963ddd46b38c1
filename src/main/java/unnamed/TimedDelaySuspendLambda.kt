/*
 * Implements two unrelated coroutines, chosen by which constructor set kind. Kind 0 animates an
 * Animatable towards Offset(delayMillis) with the magnifier spring spec. Kind 1 waits delayMillis
 * in two steps and then resumes the handler's pending pointer awaiter with a
 * PointerEventTimeoutCancellationException. Create calls the constructor that matches kind, so the
 * copy run by invoke behaves the same way, and state counts the steps already done within that
 * kind.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class TimedDelaySuspendLambda : kotlin.coroutines.jvm.internal.SuspendLambda, Function2<CoroutineScope, Continuation<Unit>, Any?> {
    var state = 0
    /**
     * Fixed by the constructor: 0 for the Animatable form, 1 for the pointer-timeout form.
     */
    val kind: Int

    // Kind 0: packed target offset; kind 1: timeout in milliseconds
    val delayMillis: Long
    /**
     * Either an Animatable (kind 0) or a PointerEventHandlerCoroutine (kind 1). The casts in
     * create and invokeSuspend depend on this pairing.
     */
    val target: Any

    constructor(delayMillis: Long, target: PointerEventHandlerCoroutine, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 1
        this.delayMillis = delayMillis
        this.target = target
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        when (kind) {
            0 -> return (create(p1, p2) as TimedDelaySuspendLambda).invokeSuspend(Result.success(Unit))
            else -> return (create(p1, p2) as TimedDelaySuspendLambda).invokeSuspend(Result.success(Unit))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (kind) {
            0 -> return TimedDelaySuspendLambda(target as Animatable, delayMillis, completion as Continuation<Any?>)
            else -> return TimedDelaySuspendLambda(delayMillis, target as PointerEventHandlerCoroutine, completion as Continuation<Any?>)
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            0 -> {
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val animatable = target as Animatable
                        // Here delayMillis is not a duration; Offset rebuilds the target position
                        // from it.
                        val offset = Offset(delayMillis)
                        val spec = SelectionMagnifierKt.MagnifierSpringSpec
                        state = 1
                        if (Animatable.animateTo(animatable, offset, spec, this, 12) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            else -> {
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        state = 1
                        // The wait is split into delayMillis - 8 and then 8 ms. For example, 500
                        // becomes 492 then 8. For values up to 8 the first delay is not positive
                        // and returns at once, so the wait is 8 ms in total.
                        if (DelayKt.delay(delayMillis - 8L, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        state = 2
                        if (DelayKt.delay(8L, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    // Resumed after the first delay, so only the final 8 ms wait remains.
                    1 -> {
                        result.getOrThrow()
                        state = 2
                        if (DelayKt.delay(8L, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    2 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val awaiter = (target as PointerEventHandlerCoroutine).pointerAwaiter
                // With no pending awaiter, the timeout passes without effect.
                if (awaiter != null) {
                    awaiter.resumeWith(Result.failure(PointerEventTimeoutCancellationException(delayMillis)))
                }
                return Unit
            }
        }
    }

    constructor(target: Animatable, delayMillis: Long, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 0
        this.target = target
        this.delayMillis = delayMillis
    }
}
