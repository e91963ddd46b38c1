// Stand-ins for androidx.activity's result-launcher pieces that the connect flow reads: the
// registry's request codes and launched keys, a registered launcher, and the composable's holder.
package unnamed

/** ActivityResultRegistry: request codes by key (b), launched keys (d); b(...) launches. */
abstract class ActivityResultRegistry {
    @JvmField val b = HashMap<String, Int>()
    @JvmField val d = ArrayList<String>()

    abstract fun b(requestCode: Int, contract: Any?, input: Any?)
}

/** A launcher registered under key t with contract u. */
class RegisteredLauncher(@JvmField val s: ActivityResultRegistry, @JvmField val t: String, @JvmField val u: Any?)

class LauncherHolder {
    @JvmField var a: RegisteredLauncher? = null
}

/** rememberLauncherForActivityResult's launcher. */
class vh0(@JvmField val s: LauncherHolder)
