// Stand-ins for androidx.lifecycle's ViewModel pieces that VpnAuthRepository's merged kinds name.
package unnamed

import kotlin.jvm.internal.ClassReference

abstract class ViewModel

abstract class CreationExtras

class ViewModelProvider {
    interface Factory {
        fun create(modelClass: Class<*>): ViewModel

        fun create(modelClass: Class<*>, extras: CreationExtras): ViewModel

        fun create(li1: ClassReference, extras: CreationExtras): ViewModel
    }
}

object JvmViewModelProviders {
    /** A new instance through the class's no-argument constructor. */
    @JvmStatic
    fun createViewModel(modelClass: Class<*>): ViewModel = modelClass.getDeclaredConstructor().newInstance() as ViewModel
}
