/*
 * Calls reset on the given PressGestureScopeImpl once and completes after it returns or resumes. A
 * resume that carries a failure is rethrown through getOrThrow. Both values of kind run the same
 * steps; create only carries kind over into the copy it builds.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class ResumeSuspendLambda(
    val target: PressGestureScopeImpl,
    completion: Continuation<Any?>?,
    val kind: Int
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    var state = 0

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        when (kind) {
            // Either branch creates a copy bound to this receiver and runs it from state 0.
            0 -> return (create(p1, p2) as ResumeSuspendLambda).invokeSuspend(Result.success(Unit))
            else -> return (create(p1, p2) as ResumeSuspendLambda).invokeSuspend(Result.success(Unit))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (kind) {
            0 -> return ResumeSuspendLambda(target, completion as Continuation<Any?>, 0)
            else -> return ResumeSuspendLambda(target, completion as Continuation<Any?>, 1)
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (state) {
            0 -> {
                result.getOrThrow()
                // Advanced before reset is called, so that if reset suspends, the later resume
                // completes through state 1.
                state = 1
                if (target.reset(this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                return Unit
            }
            1 -> {
                result.getOrThrow()
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
