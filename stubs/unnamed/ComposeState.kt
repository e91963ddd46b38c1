// Bridges: the decompiled state names over real Compose snapshot state.
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

interface ReadableState { val value: Any? }
interface hl0 : ReadableState { override var value: Any? }
interface jr0 : hl0
interface ObservableState : hl0
interface MutableValue : hl0
interface StateCell : hl0

/** One state class for every mutable state name; its value is a real snapshot state's. */
class StateBox(initial: Any?) : MutableState<Any?>, jr0, ObservableState, MutableValue, StateCell {
    private val state = mutableStateOf(initial)
    override var value: Any?
        get() = state.value
        set(v) { state.value = v }
    override fun component1() = value
    override fun component2(): (Any?) -> Unit = { value = it }
}

/** A real derived state under the readable-state name. */
class DerivedBox(private val state: State<*>) : State<Any?>, ReadableState {
    override val value: Any? get() = state.value
}
