// Bridges between the decompiled composable shapes and the real androidx.compose.runtime.
package unnamed

import androidx.compose.runtime.internal.ComposableLambda

/** The composable given to ComposeView.setContent. */
interface ComposeContent : Function2<Any?, Any?, Any?>

/** A restart scope's update block (R8 fx0, field d). */
class fx0 {
    @JvmField var d: Function2<Any?, Any?, Any?>? = null

    /** release: the scope is not restarted again. */
    fun c() { d = null }
}

/** The current composition locals under the names the decompiled code gives them. */
class LocalValues(@JvmField val map: androidx.compose.runtime.CompositionLocalMap) : SnapshotApplier, LocalsMap, LocalMap, CompositionLocalMap {
    override fun equals(other: Any?) = other is LocalValues && other.map == map
    override fun hashCode() = map.hashCode()
}
interface SnapshotApplier
interface LocalsMap
interface LocalMap
interface CompositionLocalMap

/** A real ComposableLambda, called with the bridge composer and handing the bridge on to its block. */
class AppLambda(@JvmField val real: ComposableLambda) : ComposeContent, Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(c: Any?, changed: Any?): Any? = (c as Composer).let { real.invoke(it.real, changed as Int).also { _ -> it.sync() } }
    override fun invoke(p1: Any?, c: Any?, changed: Any?): Any? = (c as Composer).let { real.invoke(p1, it.real, changed as Int).also { _ -> it.sync() } }

    /** The block as the runtime calls it, with the real composer (one arity each, as the runtime checks). */
    private class Block(val app: Any) : Function2<Any?, Any?, Any?> {
        override fun invoke(c: Any?, changed: Any?) = call(app, null, Composer.of(c as androidx.compose.runtime.Composer), changed, false)
    }
    private class ScopedBlock(val app: Any) : Function3<Any?, Any?, Any?, Any?> {
        override fun invoke(p1: Any?, c: Any?, changed: Any?) = call(app, p1, Composer.of(c as androidx.compose.runtime.Composer), changed, true)
    }

    companion object {
        @JvmStatic fun block(app: Any): Any = if (app is Function3<*, *, *, *>) ScopedBlock(app) else Block(app)

        /** Calls a decompiled composable body, whichever function name it has. */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic fun call(app: Any, scope: Any?, c: Composer, changed: Any?, scoped: Boolean): Any? = when {
            scoped && app is Function3<*, *, *, *> -> (app as Function3<Any?, Any?, Any?, Any?>).invoke(scope, c, changed)
            app is Function2<*, *, *> -> (app as Function2<Any?, Any?, Any?>).invoke(c, changed)
            app is ComposableContent -> app.content(c, changed)
            else -> throw IllegalArgumentException("not a composable body: $app")
        }
    }
}
