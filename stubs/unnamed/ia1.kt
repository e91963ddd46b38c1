// Bridge: kotlin's SuspendLambda under its R8 name and member names: o is create (completion
// first), q is invokeSuspend, e the coroutine's context. Invoked as a function it runs a fresh
// copy, as kotlin's suspend lambdas do.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

abstract class ia1(arity: Int, completion: Continuation<Any?>?) : SuspendLambda(arity, completion), Function2<Any?, Any?, Any?> {
    @JvmField val e: CoroutineContext? = completion?.context

    abstract fun o(completion: Continuation<Any?>?, value: Any?): Continuation<Any?>?

    abstract fun q(result: Any?): Any?

    @Suppress("UNCHECKED_CAST")
    override fun create(completion: Continuation<*>?, value: Any?): Continuation<*> = o(completion as Continuation<Any?>?, value)!!

    override fun invokeSuspend(result: Result<Any?>): Any? = q(result.getOrThrow())

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? = (o(completion as Continuation<Any?>?, scope) as ia1).q(Unit)
}
