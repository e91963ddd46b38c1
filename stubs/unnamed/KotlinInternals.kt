// Bridges: kotlin's internal lambda, function-reference and lazy names as the decompiled code uses them.
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

/** kotlin.jvm.internal.Lambda. */
abstract class sc0(arity: Int) : kotlin.jvm.internal.Lambda<Any?>(arity)

/** FunctionReferenceImpl under its two decompiled names. */
abstract class FunctionReferenceBase(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags)

abstract class FunctionReference(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags)

/** The marker of a lazy value not computed yet. */
object Uninitialized {
    @JvmField val VALUE: Uninitialized = this
}
