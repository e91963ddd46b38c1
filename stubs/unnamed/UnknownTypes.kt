// Stand-ins for library types the decompiled code names only as a type, supertype or empty constructor, and other unidentified helpers.
package unnamed

/** A coroutine-context key type. */
interface lf1

open class BaseComponent

interface BaseListener

interface Event

interface EventState

interface StateDelegate

class uk0

/** The default factories of two static composition locals: a value must be provided. */
class IndexedFunction(@JvmField val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = error("CompositionLocal not present")
}

class DefaultValues : Function0<Any?> {
    override fun invoke(): Any? = error("CompositionLocal not present")

    companion object {
        @JvmField val instance = DefaultValues()
    }
}

/**
 * The helper BrushFunction's two lambdas call with their argument (gt0), a flag, the captured
 * array (v60) and a float: which library function it is cannot be told from the code, and nothing
 * calls those lambdas, so it refuses rather than guess.
 */
class gt0

class v60

object rb0 {
    @JvmStatic
    fun h(scope: gt0, flag: Boolean, stops: Array<v60>, value: Float): Any =
        throw UnsupportedOperationException("unidentified library helper")
}

/**
 * The composables MultiCaseFunction kinds 5 and 19 replay (p60.y with an onClick, te1.a with a kf1), like ch1.j with
 * a zd1: which ones cannot be told from the code, and nothing composes them, so they refuse rather than guess.
 */
interface zd1

interface kf1

object te1 {
    @JvmStatic
    fun a(owner: kf1, c: Composer, changed: Int): Nothing = throw UnsupportedOperationException("unidentified composable")
}
