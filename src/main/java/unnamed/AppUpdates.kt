package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * True when the release's versionName is above the installed one, compared number by number
 * ("1.10" is above "1.9"; a missing part counts as 0).
 */
fun isNewerRelease(currentVersion: String, release: AppRelease): Boolean {
    val installed = currentVersion.split('.').map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
    val offered = release.versionName.split('.').map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(installed.size, offered.size)) {
        val difference = offered.getOrElse(i) { 0 } - installed.getOrElse(i) { 0 }
        if (difference != 0) return difference > 0
    }
    return false
}

/** Fetches the update feed; TaskRunner2 kind 0 is the fetch. */
@Suppress("UNCHECKED_CAST")
suspend fun AppUpdateStore.fetchLatestRelease(): AppRelease =
    withContext(Dispatchers.IO, TaskRunner2(this, null, 0) as suspend CoroutineScope.() -> AppRelease)
