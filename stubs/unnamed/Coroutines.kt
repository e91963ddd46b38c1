// Bridges: kotlinx.coroutines' scope, jobs, dispatchers and launch under their decompiled names.
package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** A kotlinx Job as the decompiled code holds it. */
open class Job(@JvmField val job: kotlinx.coroutines.Job) : i81 {
    override fun cancel(cause: CancellationException?) = job.cancel(cause)

    fun isCompleted(): Boolean = job.isCompleted
}

class HeartbeatJob(job: kotlinx.coroutines.Job) : Job(job)

class AppScope(override val coroutineContext: CoroutineContext) : CoroutineScope

object ScopeFactory {
    @JvmStatic
    fun create(context: CoroutineContext) = AppScope(CoroutineScope(context).coroutineContext)
}

/** Logs what a coroutine of the service throws. */
class ErrorHandler(@Suppress("UNUSED_PARAMETER") unused: Any?) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.w("NorvoNixVPN", "coroutine failed error=${exception::class.simpleName}")
    }
}

/** Dispatchers.IO under its decompiled type name. */
class AuthDispatcher : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) = Dispatchers.IO.dispatch(context, block)
}

object AppDispatchers {
    @JvmField
    val dispatcher = AuthDispatcher()
}

object DefaultDispatcher {
    @JvmField
    val dispatcher: CoroutineDispatcher = Dispatchers.Default
}

object CoroutineBuildersKt {
    /** The app's root composable. */
    @JvmField
    val appContent: ComposeContent = AppContent.root

    /** kotlinx's launch; a null context is the scope's own. */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, mask: Int) =
        HeartbeatJob(scope.launch(context ?: EmptyCoroutineContext, block = block))
}
