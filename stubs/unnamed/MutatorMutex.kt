// Stand-ins for Compose foundation's and material3's MutatorMutex: one mutation at a time, a
// newer one interrupting the running one unless that has the higher priority.
package unnamed

import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference

enum class ll0 { Default, UserInput, PreventUserInput }

enum class ml0 { Default, UserInput, PreventUserInput }

class nl0(@JvmField val b: ll0, @JvmField val a: kotlinx.coroutines.Job)

class ol0(@JvmField val a: kotlinx.coroutines.Job)

class ql0 {
    @JvmField val a = AtomicReference<nl0?>(null)
    @JvmField val b = Mutex()

    companion object {
        /** Installs the mutator, interrupting the running one unless it has a higher priority. */
        @JvmStatic
        fun a(mutex: ql0, mutator: nl0) {
            while (true) {
                val previous = mutex.a.get()
                if (previous != null && mutator.b < previous.b) {
                    throw CancellationException("Current mutation had a higher priority")
                }
                if (mutex.a.compareAndSet(previous, mutator)) {
                    previous?.a?.cancel(ei(1, "Mutation interrupted"))
                    return
                }
            }
        }
    }
}

class rl0 {
    @JvmField val a = AtomicReference<ol0?>(null)
    @JvmField val b = Mutex()
}
