package unnamed

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import org.json.JSONObject

/** The translation table (localization.json) and the chosen language, which every screen reads. */
object Localization {
    @JvmField var translations: JSONObject? = null
    @JvmField val language = mutableStateOf(Language.English)

    /** translations[code][text], else the English entry, else the text itself. */
    @JvmStatic fun localize(text: String): String {
        val table = translations ?: return text
        return table.optJSONObject(language.value.code)?.optString(text)?.ifEmpty { null }
            ?: table.optJSONObject(Language.English.code)?.optString(text)?.ifEmpty { null } ?: text
    }

    /** Keeps the choice in app_language, where MainActivity reads it, and shows it now. */
    @JvmStatic fun choose(context: Context, choice: Language) {
        context.getSharedPreferences("unlimited_links_settings", Context.MODE_PRIVATE).edit().putString("app_language", choice.code).apply()
        language.value = choice
    }
}
