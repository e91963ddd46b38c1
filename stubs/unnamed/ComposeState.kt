// Bridges: the decompiled state names over real Compose snapshot state.
package unnamed

import androidx.compose.runtime.State

interface hl0 : ReadableState { override var value: Any? }
interface jr0 : hl0
interface ObservableState : hl0
interface MutableValue : hl0
interface StateCell : hl0

/** A real derived state under the readable-state name. */
class DerivedBox(private val state: State<*>) : State<Any?>, ReadableState {
    override val value: Any? get() = state.value
}
