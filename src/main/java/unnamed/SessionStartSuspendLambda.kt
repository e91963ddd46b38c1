/*
 * Drives one tap-style pointer session as a restricted coroutine over a
 * PointerEventHandlerCoroutine. It launches a reset of the press scope and waits for the first
 * down. It then consumes that down and, unless onPress is NoPressGesture, launches a press-start
 * action that waits on the reset job. Next it waits for an up or a cancellation and launches a
 * press-end action of kind 0 (cancelled) or kind 1 (released). On release it also calls onResult
 * with the up position.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.RestrictedSuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class SessionStartSuspendLambda(
    val scope: CoroutineScope,
    val onPress: Function3<Any?, Any?, Any?, Any?>,
    val onResult: Function1<Any?, Any?>,
    val action: PressGestureScopeImpl,
    completion: Continuation<Any?>?
) : RestrictedSuspendLambda(2, completion), Function2<PointerEventHandlerCoroutine, Continuation<Unit>, Any?> {
    var job: Job? = null
    var state = 0
    /**
     * Holds the handler receiver until the first down arrives, then holds the reset Job. State 2
     * reads it back as a Job.
     */
    var result: Any? = null

    override fun invoke(p1: PointerEventHandlerCoroutine, p2: Continuation<Unit>): Any? {
        return (create(p1, p2) as SessionStartSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = SessionStartSuspendLambda(scope, onPress, onResult, action, completion as Continuation<Any?>)
        lambda.result = value
        return lambda
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (state) {
            0 -> {
                result.getOrThrow()
                val producer = this.result as PointerEventHandlerCoroutine
                // The reset coroutine is started before waiting for the down. Its job is handed to
                // each later launchAwaitingReset call.
                val r = BuildersKt.launch(scope, null, ResumeSuspendLambda(action, null, 0), 1)
                // The receiver and job go into fields before awaitFirstDown, because a suspension
                // discards the locals.
                this.result = producer
                this.job = r
                state = 1
                val down = TapGestureDetectorKt.awaitFirstDown(producer, this, 3)
                if (down === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

                return continueWith(producer, r, down)
            }
            1 -> {
                val r = job
                val producer = this.result as PointerEventHandlerCoroutine
                val t = result.getOrThrow()
                return continueWith(producer, r, t)
            }
            2 -> {
                val r = this.result as Job?
                val t = result.getOrThrow()
                return finishWith(r, t)
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    // Handles the first down event, then waits for the pointer to go up or be cancelled
    private fun continueWith(producer: PointerEventHandlerCoroutine, r: Job?, t: Any?): Any? {
        val down = t as PointerInputChange
        // Consumes the down so that other handlers see it as already handled.
        down.consume()
        val context = this.onPress
        if (context !== TapGestureDetectorKt.NoPressGesture) {
            TapGestureDetectorKt.launchAwaitingReset(scope, r, PressStartSuspendLambda(context, action, down, null, 0))
        }
        // The job moves from the job field into result because state 2 reads it from there.
        // Clearing job keeps the Job in a single field.
        this.result = r
        job = null
        state = 2
        val up = TapGestureDetectorKt.waitForUpOrCancellation(producer, PointerEventPass.Main, this)
        if (up === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

        return finishWith(r, up)
    }

    private fun finishWith(r: Job?, t: Any?): Any {
        val up = t as PointerInputChange?
        if (up == null) {
            TapGestureDetectorKt.launchAwaitingReset(scope, r, PressEndSuspendLambda(action, null, 0))
        } else {
            up.consume()
            TapGestureDetectorKt.launchAwaitingReset(scope, r, PressEndSuspendLambda(action, null, 1))
            val c = up.position
            onResult.invoke(Offset(c))
        }
        return Unit
    }
}
