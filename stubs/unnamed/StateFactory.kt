// Bridge: compose-runtime's mutableStateOf under its decompiled name, as state the decompiled names can hold.
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf

object StateFactory {
    @JvmStatic
    fun mutableStateOf(value: Any?): StateValue = StateValue(value)

    @JvmStatic
    fun mutableState(value: Any?) = StateValue(value)

    @JvmStatic
    fun derivedState(calculation: Function0<*>) = DerivedBox(derivedStateOf(calculation))

    /** rememberUpdatedState: the remembered state, given the latest value. */
    @JvmStatic
    fun updatedState(value: Any?, c: Composer): StateValue {
        var box = c.rememberedValue()
        if (box !is StateValue) {
            box = StateValue(value)
            c.updateRememberedValue(box)
        }
        box.value = value
        return box
    }
}

/** Real snapshot state that also passes as the decompiled state names. */
class StateValue(initial: Any?) : MutableState<Any?>, jr0, ObservableState, MutableValue, StateCell {
    private val state = mutableStateOf(initial)

    override var value: Any?
        get() = state.value
        set(value) {
            state.value = value
        }

    override fun component1(): Any? = value

    override fun component2(): (Any?) -> Unit = { value = it }
}
