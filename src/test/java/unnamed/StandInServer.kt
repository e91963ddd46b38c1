package unnamed

import android.provider.Settings
import apiserver.ApiServer
import keystore.AndroidKeyStoreProvider
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import java.nio.file.Path

/**
 * The API stand-in started in-process for each test, with the app's API and update settings
 * pointed at it; on the Robolectric host also the host's part: the keystore and an ANDROID_ID.
 */
class StandInServer(private val host: Boolean) : ExternalResource() {
    val server = ApiServer(0, Path.of("stubs/api-server/seed.json"))
    val url get() = "http://127.0.0.1:${server.port()}"

    override fun before() {
        if (host) {
            AndroidKeyStoreProvider.install()
            Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, "android_id", "5e1f0c2b7a9d4e63")
        }
        server.start()
        System.setProperty("norvonix.api", url)
        System.setProperty("norvonix.updates", "$url/android/latest.json")
    }

    override fun after() {
        server.stop()
        System.clearProperty("norvonix.api")
        System.clearProperty("norvonix.updates")
    }
}
