// Stand-ins for the compose-runtime internals MultiCaseFunction's kinds name: remember manager, apply observers' owners, restart helpers.
package unnamed

import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.channels.SendChannel
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.TypeIntrinsics

/** Types the kinds test or cast to: RememberObserverHolder, ComposeNodeLifecycleCallback, Snapshot. */
interface ll
interface b20
interface w61

/** StateObjectImpl: e(kind) tells whether it was read as that reader kind. */
interface v81 { fun e(kind: Int): Boolean }

/** CancellableContinuation: i resumes it. */
interface fh { fun i(value: Any?) }

/** A snapshot flow's channel: u sends without suspending. */
class b51(@JvmField val channel: SendChannel<Unit>) {
    fun u(value: Any?) { channel.trySend(Unit) }
}

/** The remember manager as the slot-removal visitor uses it: the removed holders (h, made on first need, and f) and the
 *  node callbacks released (d). */
class hy0 {
    @JvmField var h: cl0? = null
    @JvmField val f = Removed()
    @JvmField val released = ArrayList<b20>()
    fun d(callback: b20) { released.add(callback) }
    class Removed : ArrayList<Any?>() { fun b(item: Any?) { add(item) } }
}

/** The multi-subscription snapshot-flow manager: under lock a, each read object (b) maps to its channel or a set of
 *  them; d holds the channels to notify. */
class dk0 {
    @JvmField val a = Any()
    @JvmField val b = bl0()
    @JvmField val d = cl0()
}

/** Kind 15: an observed object that the applied set holds puts its channels among those to notify. */
class c(@JvmField val kind: Int, @JvmField val applied: Set<*>, @JvmField val manager: dk0) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        if (p1 in applied) when (val channels = manager.b.get(p1)) {
            null -> {}
            is cl0 -> channels.elements().forEach { manager.d.a(it) }
            else -> manager.d.a(channels)
        }
        return Unit
    }
}

/** The single-subscription manager: under lock a, the one read object b (or the set d), and the channel f. */
class j61 {
    @JvmField val a = Any()
    @JvmField var b: Any? = null
    @JvmField var d: cl0? = null
    @JvmField var f: b51? = null
}

/** SnapshotStateObserver as its apply observer uses it: applied sets queue in b (one set, or a list of them); b() drains
 *  them, keeping the scopes whose observed objects changed, and tells whether there are any; a runs p7 (kind 18), which
 *  notifies them. */
class q71(@JvmField val a: Function1<Any?, Any?>, private val onChanged: (Any) -> Unit) {
    @JvmField val b = AtomicReference<Any?>(null)
    /** Each observed object, with the scope to notify when it changes. */
    @JvmField val observed = HashMap<Any, Any>()
    private val invalidated = LinkedHashSet<Any>()

    fun b(): Boolean {
        var any = false
        while (true) {
            val pending = b.getAndSet(null) ?: return any
            val sets = if (pending is Set<*>) listOf(pending) else pending as List<*>
            for (set in sets) for (o in set as Set<*>) observed[o]?.let { invalidated.add(it); any = true }
        }
    }

    fun notifyInvalidated() {
        val scopes = invalidated.toList()
        invalidated.clear()
        scopes.forEach(onChanged)
    }
}

class p7(@JvmField val kind: Int, @JvmField val target: q71) : Function0<Any?> {
    override fun invoke(): Any {
        do target.notifyInvalidated() while (target.b())
        return Unit
    }
}

/** InfiniteTransition's animations (MutableVector) and their state type. */
class il0(content: Array<out Any?>) : EventQueue(content)
class o80

/** The merged runtime helpers: LaunchedEffect (g), the cast check of a function of an arity (r), and j, unidentified. */
object ch1 {
    @JvmStatic fun g(block: Function2<*, *, *>, c: Composer, key: Any?) = c.launchedEffect(key, block)

    @JvmStatic fun r(arity: Int, function: Any?): Any? = TypeIntrinsics.beforeCheckcastToFunctionOfArity(function, arity)

    /** The composable MultiCaseFunction kind 2 replays: which one cannot be told from the code, and nothing composes it,
     *  so it refuses rather than guess. */
    @JvmStatic fun j(owner: zd1, c: Composer, changed: Int): Nothing = throw UnsupportedOperationException("unidentified composable")
}

/** InfiniteTransition's frames (p6 kind 6): its animations jump to their end on the first frame, so it stops running. */
suspend fun InfiniteTransition.runFrames() {
    withFrameNanos { if (startTimeNanos == Long.MIN_VALUE) startTimeNanos = it }
    refreshChildNeeded.value = false
    isRunning.value = false
}
