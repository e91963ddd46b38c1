// Stand-in for compose-ui's SessionMutex (inferred from RunSessionContinuation's saved locals): a new session cancels the previous one.
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.job
import java.util.concurrent.atomic.AtomicReference

/** The mutex: the session now running. */
class SuspendState {
    @JvmField val current = AtomicReference<Session?>(null)
}

class Session(@JvmField val job: Job, @JvmField val value: Any?)

/** Starts a session with the initializer's value, cancelling the previous one, and runs the body in it. */
@Suppress("UNCHECKED_CAST")
suspend fun SuspendState.runSession(initializer: Any?, body: Any?): Any? = coroutineScope {
    val session = Session(coroutineContext.job, (initializer as (CoroutineScope) -> Any?)(this))
    current.getAndSet(session)?.job?.cancelAndJoin()
    try {
        (body as suspend (Any?) -> Any?)(session.value)
    } finally {
        current.compareAndSet(session, null)
    }
}
