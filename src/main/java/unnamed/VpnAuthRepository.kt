/*
 * Groups unrelated roles in one open class: a ViewModelProvider.Factory, a fixed-output
 * duration-based animation spec, companion helpers that keep one WindowInsetsHolder per View, and
 * two suspend calls to an auth/VPN API. The network calls build a JSONObject body and run an
 * ApiRequest on Dispatchers.IO. They then read the JSON reply into an AuthSession or a
 * VpnReportResult and throw JSONException when a required key is missing.
 */
package unnamed

import android.app.Application
import android.view.View
import androidx.compose.runtime.Composer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.ClassReference
import org.json.JSONException
import org.json.JSONObject

/**
 * mode only changes toString: 2 and 4 give key-style strings, and any other value uses the
 * default.
 */
open class VpnAuthRepository(@JvmField val mode: Int) : VectorizedDurationBasedAnimationSpec, ViewModelProvider.Factory {

    companion object {

        @JvmField
        var defaultInstance: VpnAuthRepository? = null

        @JvmField
        var alternateInstance: VpnAuthRepository? = null

        @JvmStatic
        fun createKey(i: Int, s: String): AndroidWindowInsets {
            val v = WindowInsetsHolder.viewMap
            return AndroidWindowInsets(i, s)
        }

        @JvmStatic
        fun createFallbackKey(i: Int, s: String): ValueInsets {
            val v = WindowInsetsHolder.viewMap
            // Returns insets with all four sides zero under the given name.
            return ValueInsets(InsetsValues(0, 0, 0, 0), s)
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun rememberInsets(x: Composer): WindowInsetsHolder {
            val view = x.consume(AndroidCompositionLocals_androidKt.LocalView) as View
            val hn = insetsFor(view)
            val z = x.changed(hn) or x.changed(view)
            var o = x.rememberedValue()
            if (z || o === Composer.Companion.Empty) {
                o = InsetsCallback(0, hn, view)
                x.updateRememberedValue(o)
            }
            EffectsKt.DisposableEffect(hn, o as Function1<Any?, Any?>, x)
            return hn
        }

        @JvmStatic
        fun insetsFor(view: View): WindowInsetsHolder {
            val v = WindowInsetsHolder.viewMap
            synchronized(v) {
                var o = v[view]
                if (o == null) {
                    val acc = WindowInsetsHolder(view)
                    v[view] = acc
                    o = acc
                }
                return o!!
            }
        }
    }

    override fun create(modelClass: Class<*>): ViewModel {
        return JvmViewModelProviders.createViewModel(modelClass)
    }

    override fun d(): Int = 0

    /**
     * The extras are ignored, and the model is built only from its class.
     */
    override fun create(modelClass: Class<*>, extras: CreationExtras): ViewModel {
        return create(modelClass)
    }

    /**
     * Velocity is always the third vector, unchanged.
     */
    override fun getVelocityFromNanos(l: Long, t: AnimationVector, t1: AnimationVector, t2: AnimationVector): AnimationVector = t2

    override fun g(): Int = 0

    /**
     * Jumps without interpolation. For example, time -1 gives the start vector t, and time 0 or
     * later gives t1.
     */
    override fun getValueFromNanos(l: Long, t: AnimationVector, t1: AnimationVector, t2: AnimationVector): AnimationVector {
        if (l < 0L) return t
        return t1
    }

    /**
     * Unwraps the Java class and goes through the extras overload, which ends in the
     * single-argument create.
     */
    override fun create(li1: ClassReference, extras: CreationExtras): ViewModel {
        val a = li1.jClass
        return create(a, extras)
    }

    override fun toString(): String {
        when (mode) {
            2 -> {
                val hashCode = hashCode()
                // The hash is printed in hex, so with mode 2 an instance with hash 255 prints as
                // CreationExtras.Key@ff followed by the bracketed class name.
                val s = Integer.toString(hashCode, 16)
                val className = Reflection.getOrCreateKotlinClass(Application::class.java).a()
                return "CreationExtras.Key@" + s + "<" + className + ">"
            }
            4 -> {
                val hashCode = hashCode()
                val s = Integer.toString(hashCode, 16)
                val className = Reflection.getOrCreateKotlinClass(String::class.java).a()
                return "CreationExtras.Key@" + s + "<" + className + ">"
            }
            else -> return super.toString()
        }
    }

    @Throws(JSONException::class)
    open suspend fun refreshSession(s: String): AuthSession {
        val object1 = JSONObject()
            .put("refresh_token", s)

        // The reply is cast to JSONObject, and getJSONObject and getString throw JSONException if
        // auth, access_token or refresh_token is missing.
        val g = withContext(Dispatchers.IO, ApiRequest("/v1/auth/refresh", null, object1, null, 2))
        val jsonObject = (g as JSONObject).getJSONObject("auth")
        val string = jsonObject.getString("access_token")
        val string1 = jsonObject.getString("refresh_token")
        // The expiry is an absolute epoch time in ms. expires_in 30 gives now + 60000, and 7200
        // gives now + 7200000.
        val currentTimeMillis = System.currentTimeMillis()
        // Expiry is at least 60 seconds ahead, one hour when the server sends none
        val l = Math.max(jsonObject.optLong("expires_in", 3600L), 60L) * 1000L + currentTimeMillis
        return AuthSession(string, string1, l)
    }

    @Throws(JSONException::class)
    open suspend fun reportSession(s: String, s1: String, s2: String?, s3: String, l: Long, l1: Long, s4: String?, s5: String?): VpnReportResult {
        // Negative byte counts are sent as 0, error codes are cut to their first 120 characters,
        // and a missing node or error is sent as JSON null rather than left out.
        val object1 = JSONObject()
            .put("session_id", s)
            .put("device_id", s1)
            .put("node_id", s2 ?: JSONObject.NULL)
            .put("status", s3)
            .put("bytes_in", if (l < 0L) 0L else l)
            .put("bytes_out", if (l1 < 0L) 0L else l1)
            .put("error_code", if (s4 != null) s4.take(120) else JSONObject.NULL)
        val g = withContext(Dispatchers.IO, ApiRequest("/v1/vpn/session/report", s5, object1, null, 2))
        val obj = g as JSONObject
        // A reply without should_disconnect is read as false.
        val optBoolean = obj.optBoolean("should_disconnect", false)
        var s6: String? = null
        // The reason is kept only when it is present, not JSON null and not blank. For example, "
        // " gives a null reason.
        if (obj.has("disconnect_reason") && !obj.isNull("disconnect_reason")) {
            val s7 = obj.optString("disconnect_reason")
            if (!s7.isBlank()) {
                s6 = s7
            }
        }

        return VpnReportResult(s6, optBoolean)
    }
}
