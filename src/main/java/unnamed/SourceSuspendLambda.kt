/*
 * Runs one suspend provider from source.dependencies and completes when that provider finishes.
 * Invoke creates a copy bound to the receiver, and create keeps kind, so the copy calls the same
 * provider. A failure passed into a resume is rethrown before anything else runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class SourceSuspendLambda(
    val source: SuspendHost,
    completion: Continuation<Any?>?,
    val kind: Int
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    var state = 0

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        when (kind) {
            0 -> return (create(p1, p2) as SourceSuspendLambda).invokeSuspend(Result.success(Unit))
            else -> return (create(p1, p2) as SourceSuspendLambda).invokeSuspend(Result.success(Unit))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (kind) {
            0 -> return SourceSuspendLambda(source, completion as Continuation<Any?>, 0)
            else -> return SourceSuspendLambda(source, completion as Continuation<Any?>, 1)
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (state) {
            0 -> {
                result.getOrThrow()
                val dependencies = source.dependencies
                // Set before the provider runs, so a resume after suspension only checks the
                // result and returns Unit.
                state = 1
                // Kind 0 uses the first provider, every other kind the second one
                val outcome = if (kind == 0) {
                    dependencies.sessionProvider.invoke(this)
                } else {
                    dependencies.alternateProvider.invoke(this)
                }
                // Any result other than COROUTINE_SUSPENDED means the provider finished at once,
                // and the coroutine completes in the same call.
                if (outcome == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
