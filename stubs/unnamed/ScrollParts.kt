// Stand-in for Compose foundation's ScrollableState as a delegating scroll state implements it.
package unnamed

import kotlin.coroutines.Continuation

interface ScrollController {
    fun canScrollBackward(): Boolean

    fun canScrollForward(): Boolean

    fun scroll(priority: ll0, block: LaunchBlock, continuation: Continuation<*>): Any?

    fun isScrollInProgress(): Boolean

    fun dispatchRawDelta(delta: Float): Float
}
