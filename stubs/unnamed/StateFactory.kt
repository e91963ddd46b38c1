// Bridge: compose-runtime's mutableStateOf under its decompiled name, as state the decompiled names can hold.
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object StateFactory {
    @JvmStatic
    fun mutableStateOf(value: Any?): StateValue = StateValue(value)
}

/** Real snapshot state that also passes as the decompiled state names. */
class StateValue(initial: Any?) : MutableState<Any?>, ReadableState {
    private val state = mutableStateOf(initial)

    override var value: Any?
        get() = state.value
        set(value) {
            state.value = value
        }

    override fun component1(): Any? = value

    override fun component2(): (Any?) -> Unit = { value = it }
}
