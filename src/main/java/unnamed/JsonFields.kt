/*
 * Reads optional JSON fields as null when absent or JSON null, and strings also when blank.
 */
package unnamed

import org.json.JSONObject

fun JSONObject.optNullableString(name: String): String? =
    if (isNull(name)) null else optString(name).takeUnless { it.isBlank() }

fun JSONObject.optNullableInt(name: String): Int? =
    if (isNull(name)) null else optInt(name)
