// Bridge: compose-runtime's mutableStateOf, derivedStateOf and rememberUpdatedState under their decompiled names.
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf

object StateFactory {
    @JvmStatic
    fun mutableStateOf(value: Any?): MutableState<Any?> = androidx.compose.runtime.mutableStateOf<Any?>(value)

    @JvmStatic
    fun derivedState(calculation: Function0<*>): State<Any?> = derivedStateOf { calculation() }

    /** rememberUpdatedState: the remembered state, given the latest value. */
    @JvmStatic
    fun updatedState(value: Any?, c: Composer): MutableState<Any?> {
        @Suppress("UNCHECKED_CAST")
        val box = c.rememberedValue() as? MutableState<Any?>
            ?: androidx.compose.runtime.mutableStateOf<Any?>(value).also { c.updateRememberedValue(it) }
        box.value = value
        return box
    }
}
