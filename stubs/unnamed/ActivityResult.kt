// Stand-ins for androidx.activity's result registry and launchers (the connect flow reads their fields) and
// activity-compose's rememberLauncherForActivityResult.
package unnamed

import android.content.Intent
import androidx.compose.runtime.DisposableEffectResult
import java.util.UUID

/** ActivityResultRegistry: request codes by key (b), launched keys (d); b(...) launches. */
abstract class ActivityResultRegistry {
    @JvmField val b = HashMap<String, Int>()
    @JvmField val d = ArrayList<String>()
    private val callbacks = HashMap<String, (Int, Intent?) -> Unit>()
    private var nextCode = 0x10000

    abstract fun b(requestCode: Int, contract: Any?, input: Any?)

    fun register(key: String, contract: Any?, callback: (Int, Intent?) -> Unit): RegisteredLauncher {
        if (key !in b) b[key] = nextCode++
        callbacks[key] = callback
        return RegisteredLauncher(this, key, contract)
    }

    fun unregister(key: String) {
        b.remove(key)
        d.remove(key)
        callbacks.remove(key)
    }

    /** A result for one of this registry's request codes goes to its launcher's callback. */
    fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val key = b.entries.firstOrNull { it.value == requestCode }?.key ?: return false
        d.remove(key)
        callbacks[key]?.invoke(resultCode, data)
        return true
    }
}

/** ActivityResultContracts.StartActivityForResult: the input is the Intent to start. */
object StartActivityForResult

/** A launcher registered under key t with contract u. */
class RegisteredLauncher(@JvmField val s: ActivityResultRegistry, @JvmField val t: String, @JvmField val u: Any?)

class LauncherHolder {
    @JvmField var a: RegisteredLauncher? = null
}

/** rememberLauncherForActivityResult's launcher. */
class vh0(@JvmField val s: LauncherHolder)

object ActivityResults {
    /** The activity's registry holds the launcher while it is composed; the result code goes to onResult. */
    fun rememberLauncher(c: Composer, onResult: (Int) -> Unit): vh0 {
        val current = StateFactory.updatedState(onResult, c)
        val key = Nodes.remember(c) { UUID.randomUUID().toString() }
        val launcher = Nodes.remember(c) { vh0(LauncherHolder()) }
        val registry = (Ui.context as BaseActivity).activityResultRegistry
        c.disposableEffect(registry) {
            @Suppress("UNCHECKED_CAST")
            launcher.s.a = registry.register(key, StartActivityForResult) { code, _ -> (current.value as (Int) -> Unit)(code) }
            object : DisposableEffectResult {
                override fun dispose() { registry.unregister(key); launcher.s.a = null }
            }
        }
        return launcher
    }
}
