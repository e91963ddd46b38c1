package unnamed

import android.content.SharedPreferences
import android.util.Base64
import org.json.JSONObject
import javax.crypto.Cipher
import javax.crypto.SecretKey

/**
 * The remembered log-in credential: {username, password} encrypted with AES/GCM under the
 * AndroidKeyStore alias [key], stored as a {iv, data} envelope under "credential".
 */
class CredentialStore {
    @JvmField var preferences: SharedPreferences? = null
    @JvmField var key: String? = null

    fun secretKey(): SecretKey = AuthSessionStore.getOrCreateKey(key)

    fun saveCredential(username: String, password: String) {
        val plain = JSONObject().put("username", username).put("password", password).toString()
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey())
        val envelope = JSONObject()
            .put("iv", Base64.encodeToString(cipher.iv, Base64.NO_WRAP))
            .put("data", Base64.encodeToString(cipher.doFinal(plain.toByteArray()), Base64.NO_WRAP))
        preferences!!.edit().putString("credential", envelope.toString()).commit()
    }
}
