// Stand-ins for Compose foundation's text-classification pieces that TaskRunner2 kind 1 uses.
package unnamed

import android.content.Context
import android.view.textclassifier.TextClassificationContext
import android.view.textclassifier.TextClassifier

/** The kind of view a text-classification session serves, in the platform's order. */
enum class ViewKind { EditText, TextView }

/** A request for a text-classification session; the session is kept on it once made. */
class TextClassificationRequest(@JvmField val context: Context, @JvmField val kind: ViewKind) {
    @JvmField var classifier: TextClassifier? = null
}

object TextClassificationContexts {
    @JvmStatic
    fun prepare() {
    }

    @JvmStatic
    fun builder(packageName: String, widgetType: String) = TextClassificationContext.Builder(packageName, widgetType)
}
