package unnamed;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an AppRelease back from the JSON that AppUpdateStore.saveCachedRelease writes, with the
 * feed's rules: versionCode, versionName, apkUrl and sha256 are required, minimumVersionCode
 * defaults to 1.
 */
public final class AppReleaseJson {
    public static AppRelease read(JSONObject json) throws JSONException {
        return new AppRelease(json.getLong("versionCode"), Objects.requireNonNull(json.getString("versionName")), json.optLong("minimumVersionCode", 1L), Objects.requireNonNull(json.getString("apkUrl")), Objects.requireNonNull(json.getString("sha256")));
    }
}
