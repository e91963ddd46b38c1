/*
 * Keeps small app state in one of two private SharedPreferences files, chosen by the constructor's
 * mode. The update side stores the latest known release as a JSON string. getCachedRelease returns
 * it only while it is newer than the installed versionName and has an https URL, and otherwise
 * deletes it. shouldPromptUpdate decides whether to show a release again after a dismissal. The
 * device side keeps a random UUID that persists in the prefs, and separately derives a SHA-256
 * identity from ANDROID_ID and the package name. The device_id key is read from whichever file the
 * instance wraps, so only a mode 1 instance reads the device file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AppUpdateStore {
    public final Context context;
    public final SharedPreferences prefs;

    // Mode 1 backs the device identity store, any other mode the app update cache.
    public AppUpdateStore(Context context, int mode) {
        // Mode 1 keeps the application context rather than the caller's context. Every other mode
        // keeps the context exactly as passed.
        switch (mode) {
            case 1:
                this.context = context.getApplicationContext();
                this.prefs = this.context.getSharedPreferences("unlimited_links_device", Context.MODE_PRIVATE);
                return;
            default:
                this.context = context;
                this.prefs = context.getSharedPreferences("unlimited_links_app_update", Context.MODE_PRIVATE);
                return;
        }
    }

    /**
     * Replaces any earlier cached release. The keys written here must match those
     * AppReleaseJson.read expects, or getCachedRelease can no longer read the entry back. apply()
     * writes in the background.
     */
    public static final void saveCachedRelease(AppUpdateStore store, AppRelease appRelease) throws JSONException {
        SharedPreferences.Editor editor = store.prefs.edit();
        JSONObject object = new JSONObject();
        object.put("versionCode", appRelease.versionCode);
        object.put("versionName", appRelease.versionName);
        object.put("minimumVersionCode", appRelease.minimumVersionCode);
        object.put("apkUrl", appRelease.apkUrl);
        object.put("sha256", appRelease.sha256);
        editor.putString("cached_release", object.toString()).apply();
    }

    public static boolean isDownloadUrlValid(final AppRelease appRelease) {
        Object result;
        try {
            // Compares the URL protocol with https. A malformed URL throws, and the
            // catch turns that into false.
            result = Intrinsics.areEqual(new URL(appRelease.apkUrl).getProtocol(), "https");
        }
        catch (final Throwable t) {
            result = new ResultFailure(t);
        }
        return (Boolean) (result instanceof ResultFailure ? Boolean.FALSE : result);
    }

    public String getInstalledVersionName() {
        try {
            PackageInfo pkgInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            String result;
            String str = pkgInfo.versionName;
            // A null versionName becomes "", so isNewerRelease always gets a non-null installed
            // version.
            if (str == null) {
                result = "";
            } else {
                result = str;
            }
            return result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public AppRelease getCachedRelease() {
        String json = this.prefs.getString("cached_release", (String)null);
        if (json != null) {
            Object result;
            try {
                result = AppReleaseJson.read(new JSONObject(json));
            } catch (final Throwable t) {
                result = new ResultFailure(t);
            }
            // If the JSON fails to parse, this returns null but leaves the stored entry in place.
            // Only a parsed release that fails the checks is removed.
            AppRelease cached = (AppRelease) (result instanceof ResultFailure ? null : result);
            if (cached != null) {
                // A release is kept only if it is newer than the installed version name
                // and its URL passes the check. Otherwise it is dropped so it is not offered
                // again.
                if (AppUpdatesKt.isNewerRelease(this.getInstalledVersionName(), cached) && isDownloadUrlValid(cached)) {
                    return cached;
                }
                this.prefs.edit().remove("cached_release").apply();
                return null;
            }
        }

        return null;
    }

    public String getOrCreateDeviceId() {
        SharedPreferences sp = this.prefs;
        final String string = sp.getString("device_id", (String)null);
        String deviceId;
        // A missing value, or a blank one, is replaced by a random UUID. That UUID
        // stays fixed until the prefs are cleared.
        if (string != null && !StringsKt.isBlank(string)) {
            deviceId = string;
        }
        else {
            deviceId = UUID.randomUUID().toString();
            sp.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    public boolean shouldPromptUpdate(final AppRelease appRelease) {
        final SharedPreferences prefs = this.prefs;
        // Prompts when the dismissed version differs from this release, or when at least 259200000
        // ms (72 hours) have passed since the dismissal. With nothing stored, the default time 0
        // makes the elapsed time huge, so the result is true. A release dismissed one hour ago
        // with the same versionName gives false.
        return !Intrinsics.areEqual(prefs.getString("last_dismissed_version", (String)null), appRelease.versionName) || System.currentTimeMillis() - prefs.getLong("last_dismissed_at", 0L) >= 259200000L;
    }

    public String getDeviceIdentity() {
        try {
            final String android_id = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
            final String packageName = this.context.getPackageName();

            String normalisedId = null;
            if (android_id != null) {
                normalisedId = StringsKt.trim((CharSequence) android_id).toString().toLowerCase(Locale.ROOT);
            }
            String identity = null;
            // Skip missing, blank and the well-known shared emulator id.
            if (normalisedId != null && !StringsKt.isBlank(normalisedId) && !Intrinsics.areEqual(normalisedId, "9774d56d682e549c")) {
                // The package name is trimmed and lowercased too, so " A.B " and "a.b" give the
                // same digest.
                final String normalisedPackage = StringsKt.trim((CharSequence) packageName).toString().toLowerCase(Locale.ROOT);
                if (!StringsKt.isBlank(normalisedPackage)) {
                    final StringBuilder sb = new StringBuilder();
                    sb.append("unlimited-links");
                    sb.append('|');
                    sb.append(normalisedPackage);
                    sb.append('|');
                    sb.append(normalisedId);
                    final MessageDigest instance = MessageDigest.getInstance("SHA-256");
                    final byte[] bytes = sb.toString().getBytes(StandardCharsets.UTF_8);

                    final byte[] digest = instance.digest(bytes);
                    final StringBuilder sb2 = new StringBuilder();
                    sb2.append("");

                    int index = 0;

                    for (final byte b : digest) {
                        ++index;
                        if (index > 1) {
                            sb2.append("");
                        }
                        // Masking with 0xFF makes a negative byte print as two hex digits; for
                        // example, -1 becomes 255, which prints as "ff". The 32 digest bytes give
                        // 64 lowercase hex characters.
                        sb2.append((CharSequence)String.format("%02x", Arrays.copyOf(new Object[] { b & 0xFF }, 1)));
                    }
                    sb2.append("");
                    identity = "android:" + sb2.toString();
                }
            }
            if (identity != null) {
                return identity;
            }
            // Throws with a tag when no usable identity could be built.
            Errors.illegalState("android_device_identity_unavailable");
            return null;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Callers write "throw sneakyThrow(...)" so the compiler sees that the method ends there,
        // while the original checked exception propagates unchanged.
        throw (T) thrown;
    }
}
