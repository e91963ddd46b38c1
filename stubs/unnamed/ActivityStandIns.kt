// Stand-ins for the androidx activity, core and lifecycle pieces MainActivity calls (plain).
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsetsController
import android.view.WindowManager

/** androidx ComponentActivity, reduced to the plain Activity and its result registry. */
open class BaseActivity : Activity() {
    val activityResultRegistry = object : ActivityResultRegistry() {
        override fun b(requestCode: Int, contract: Any?, input: Any?) = startActivityForResult(input as Intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!activityResultRegistry.dispatchResult(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data)
    }
}

/** R8-merged lambdas; kind 7 is SystemBarStyle's detectDarkMode. */
class Provider(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        7 -> ((p1 as Resources).configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        else -> throw IllegalStateException("kind $kind")
    }
}

/** androidx.activity EdgeToEdge: the implementation picked by SDK level. */
object EdgeToEdge {
    @JvmField var impl: EdgeToEdgeImpl? = null
}

open class EdgeToEdgeImpl {
    /** Draws behind transparent system bars, their icons light or dark as the style detects. */
    open fun setUp(status: SystemBarStyle, navigation: SystemBarStyle, window: Window, view: View, statusDark: Boolean, navigationDark: Boolean) {
        if (Build.VERSION.SDK_INT >= 30) window.setDecorFitsSystemWindows(false)
        window.statusBarColor = 0
        window.navigationBarColor = 0
        if (Build.VERSION.SDK_INT >= 30) window.insetsController?.setSystemBarsAppearance(
            (if (statusDark) 0 else WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS) or
                (if (navigationDark) 0 else WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS),
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
    }

    open fun adjustLayoutInDisplayCutoutMode(window: Window) {}
}

open class EdgeToEdgeApi28 : EdgeToEdgeImpl() {
    override fun adjustLayoutInDisplayCutoutMode(window: Window) {
        window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}

open class EdgeToEdgeApi29 : EdgeToEdgeApi28()

open class EdgeToEdgeApi30 : EdgeToEdgeApi29() {
    override fun adjustLayoutInDisplayCutoutMode(window: Window) {
        window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
    }
}

open class EdgeToEdgeApi35 : EdgeToEdgeApi30()

/** The set-up run (kind 1): both bar styles applied to the activity's window. */
class EdgeToEdgeSetup(
    private val impl: EdgeToEdgeImpl, private val status: SystemBarStyle, private val navigation: SystemBarStyle,
    private val activity: Activity, private val view: View, @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        impl.setUp(status, navigation, activity.window, view,
            status.detectDarkMode.invoke(view.resources) as Boolean, navigation.detectDarkMode.invoke(view.resources) as Boolean)
    }
}

/** The hidden view that applies the bar styles again when the configuration (night mode) changes. */
class Overlay(private val setup: Runnable, context: Context) : View(context) {
    override fun onConfigurationChanged(newConfig: Configuration) = setup.run()
}

object LayoutDefaults {
    @JvmField val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}

/** The view-tree owner lookups: the tag on the view or its nearest ancestor. */
object ViewTreeOwners {
    @JvmStatic fun find(view: View, id: Int): Any? {
        var v: Any? = view
        while (v is View) {
            v.getTag(id)?.let { return it }
            v = v.parent
        }
        return null
    }
}

object SavedStateUtils {
    @JvmStatic fun findViewTreeSavedStateRegistryOwner(view: View) = ViewTreeOwners.find(view, com.norvonix.vpn.R.id.view_tree_saved_state_registry_owner)
}
