// Bridge: compose-runtime's Snapshot under its decompiled names (current, a nested snapshot made current and restored).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.runtime.snapshots.Snapshot

object Snapshots {
    @JvmStatic
    fun current(): Snapshot = Snapshot.current
}

fun Snapshot.takeNested(readObserver: ((Any) -> Unit)?): NestedSnapshot = NestedSnapshot(takeNestedSnapshot(readObserver))

class NestedSnapshot(private val snapshot: Snapshot) {
    /** Makes this snapshot the thread's current one and returns the one it replaces. */
    fun makeCurrent(): Snapshot? = snapshot.makeCurrent()

    fun dispose() = snapshot.dispose()
}

object StateSnapshot {
    @JvmStatic
    fun restoreCurrent(previous: Snapshot?) = Snapshot.current.restoreCurrent(previous)
}
