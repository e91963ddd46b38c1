/*
 * Persists an authentication session, a cached session state and per-scope lists of bound devices
 * as strings in one SharedPreferences file chosen by the constructor's kind. The session's tokens
 * and expiry are turned into JSON and encrypted with AES/GCM under a key held in AndroidKeyStore.
 * The result is stored under session_v1 as an envelope holding the Base64 IV and ciphertext, and
 * loadSession reverses this, giving null on any failure. Session state and device lists are plain
 * JSON, written with explicit JSON nulls so the parse helpers read absent optional values back as
 * null. Device-list keys come from scopedKey, and the device-list methods write nothing, remove
 * nothing or return an empty list when the scope is null or blank.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SharedPreferences-backed store for the auth session (encrypted with an AndroidKeyStore AES/GCM key),
 * the cached session state and scoped lists of bound devices.
 */
public final class AuthSessionStore {
    /**
     * Every read and write of this instance goes to this one file, including the encrypted
     * session, so the kind passed at construction decides where the session lives.
     */
    public final SharedPreferences prefs;

    /**
     * kind 1 selects the bootstrap cache file and 2 the bound-devices cache; any other value,
     * including 0 or a negative number, selects the auth file. File names are fixed, so two
     * instances built with the same kind share storage.
     */
    public AuthSessionStore(Context context, int kind) {
        switch (kind) {
            case 1:
                prefs = context.getSharedPreferences("unlimited_links_bootstrap_cache", Context.MODE_PRIVATE);
                return;
            case 2:
                prefs = context.getSharedPreferences("unlimited_links_bound_devices_cache", Context.MODE_PRIVATE);
                return;
            default:
                prefs = context.getSharedPreferences("unlimited_links_auth", Context.MODE_PRIVATE);
                return;
        }
    }

    /** Returns "base.scope", or null when the scope is missing or blank. */
    public static String scopedKey(String base, String scope) {
        // Example: base "devices" with scope "abc" gives "devices.abc". A scope that
        // TextChecks.isBlank rejects gives null, which the device-list methods treat as having no
        // key.
        if (scope != null) {
            if (TextChecks.isBlank(scope)) {
                scope = null;
            }
            if (scope != null) {
                return base + "." + scope;
            }
        }
        return null;
    }

    /**
     * An absent key, a JSON null and a blank string all give null, so the JSONObject.NULL values
     * written by saveSessionState read back as null.
     */
    public static String nonBlankString(JSONObject json, String name) {
        if (!json.has(name) || json.isNull(name)) {
            return null;
        }
        String value = json.optString(name);
        if (TextChecks.isBlank(value)) {
            return null;
        }
        return value;
    }

    /**
     * Gives the same results as nonBlankString through a single positive branch; parseBoundDevice
     * uses it for its optional string fields.
     */
    public static String nonBlankField(JSONObject json, String name) {
        if (json.has(name) && !json.isNull(name)) {
            String value = json.optString(name);
            if (!TextChecks.isBlank(value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Missing device_id or status become empty strings through optString, so requireNonNull does
     * not reject them, and a missing current becomes false. online stays three-valued: absent or
     * JSON null gives null, otherwise the boolean. Example:
     * {"device_id":"d1","status":"ok","online":null,"platform":"  "} yields online null and
     * platform null.
     */
    public static BoundDevice parseBoundDevice(JSONObject json) {
        return new BoundDevice(Objects.requireNonNull(json.optString("device_id")), json.optBoolean("current"),
                json.has("online") && !json.isNull("online") ? Boolean.valueOf(json.optBoolean("online")) : null,
                Objects.requireNonNull(json.optString("status")), nonBlankField(json, "bound_at"),
                nonBlankField(json, "last_seen_at"), nonBlankField(json, "platform"),
                nonBlankField(json, "app_version"), nonBlankField(json, "os_version"),
                nonBlankField(json, "device_status"));
    }

    /**
     * Only device is mandatory: if it is missing or not an object, getJSONObject throws
     * JSONException, while absent account, plan or subscription objects leave those parts null. ok
     * defaults to true. Integer fields read with optInt become 0 when absent, except
     * traffic_limit_mb and traffic_quota_mb, which become null when absent or JSON null so they
     * stay distinct from 0. Example: plan {"traffic_limit_mb":null,"device_limit":3} gives
     * trafficLimitMb null and deviceLimit 3.
     */
    public static SessionState parseSessionState(JSONObject json) throws JSONException {
        JSONObject deviceJson = json.getJSONObject("device");
        JSONObject accountJson = json.optJSONObject("account");
        JSONObject planJson = json.optJSONObject("plan");
        JSONObject subscriptionJson = json.optJSONObject("subscription");
        boolean ok = json.optBoolean("ok", true);
        String error = nonBlankString(json, "error");
        DeviceQuota deviceQuota = new DeviceQuota(Objects.requireNonNull(deviceJson.optString("device_id")), Objects.requireNonNull(deviceJson.optString("status")), deviceJson.optInt("free_limit_mb"), deviceJson.optInt("free_used_mb"), deviceJson.optInt("free_remaining_mb"), deviceJson.optBoolean("suspicious"), nonBlankString(deviceJson, "risk_reason"));
        AccountInfo accountInfo = accountJson != null ? new AccountInfo(Objects.requireNonNull(accountJson.optString("user_id")), nonBlankString(accountJson, "username"), nonBlankString(accountJson, "email"), Objects.requireNonNull(accountJson.optString("status"))) : null;
        PlanInfo planInfo = planJson != null ? new PlanInfo(Objects.requireNonNull(planJson.optString("code")), Objects.requireNonNull(planJson.optString("name")), Objects.requireNonNull(planJson.optString("tier")), (!planJson.has("traffic_limit_mb") || planJson.isNull("traffic_limit_mb")) ? null : Integer.valueOf(planJson.optInt("traffic_limit_mb")), planJson.optInt("device_limit"), planJson.optInt("concurrent_limit")) : null;
        SubscriptionInfo subscriptionInfo = subscriptionJson != null ? new SubscriptionInfo(Objects.requireNonNull(subscriptionJson.optString("id")), Objects.requireNonNull(subscriptionJson.optString("status")), nonBlankString(subscriptionJson, "starts_at"), nonBlankString(subscriptionJson, "ends_at"), subscriptionJson.optInt("traffic_used_mb"), (!subscriptionJson.has("traffic_quota_mb") || subscriptionJson.isNull("traffic_quota_mb")) ? null : Integer.valueOf(subscriptionJson.optInt("traffic_quota_mb"))) : null;
        // The third SessionState argument is passed as null on every parse.
        return new SessionState(ok, error, null, deviceQuota, accountInfo, planInfo, subscriptionInfo);
    }

    /**
     * Uses the fixed alias unlimited_links_auth_key_v1, so saveSession and loadSession both
     * resolve the key through the same alias.
     */
    public static SecretKey getOrCreateKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        return getOrCreateKey("unlimited_links_auth_key_v1");
    }

    /** Returns the AES key under the alias from AndroidKeyStore, generating it on first use. */
    public static SecretKey getOrCreateKey(String alias) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        // The AndroidKeyStore instance has to be loaded with load(null) before getKey can look up
        // entries.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        SecretKey secretKey = null;
        keyStore.load(null);
        Key key = keyStore.getKey(alias, null);
        // An entry that is missing, or that is not a secret key, falls through to generating a new
        // key under the same alias.
        if (key instanceof SecretKey) {
            secretKey = (SecretKey) key;
        }
        if (secretKey != null) {
            return secretKey;
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // Purpose 3 combines encrypt (1) and decrypt (2). Randomized encryption makes the keystore
        // choose each IV itself, which is why saveSession reads the IV back from the cipher
        // instead of supplying one.
        keyGenerator.init(new KeyGenParameterSpec.Builder(alias, 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setRandomizedEncryptionRequired(true).build());
        return keyGenerator.generateKey();
    }

    /**
     * Returns null both when nothing is stored and when any step fails: malformed JSON, keystore
     * errors, a freshly generated key that cannot open old data, or a GCM tag mismatch. Failures
     * are wrapped in ResultFailure and mapped to null rather than thrown.
     */
    public AuthSession loadSession() {
        Object result;
        try {
            String stored = this.prefs.getString("session_v1", null);
            if (stored == null) {
                return null;
            }
            JSONObject envelope = new JSONObject(stored);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            SecretKey secretKey = getOrCreateKey();
            // Flag 2 is Base64.NO_WRAP, matching saveSession's encoding. In the next step, mode 2
            // is DECRYPT_MODE, and the 128-bit tag length must match encryption or doFinal fails.
            byte[] iv = Base64.decode(envelope.getString("iv"), 2);
            cipher.init(2, secretKey, new GCMParameterSpec(128, iv));
            byte[] encrypted = Base64.decode(envelope.getString("data"), 2);
            byte[] decrypted = cipher.doFinal(encrypted);
            Charset charset = TextCharsets.DEFAULT;
            // Decodes with the same TextCharsets.DEFAULT charset that saveSession used to encode
            // the plaintext.
            JSONObject sessionJson = new JSONObject(new String(decrypted, charset));
            String accessToken = sessionJson.getString("access_token");
            String refreshToken = sessionJson.getString("refresh_token");
            long expiresAtMs = sessionJson.getLong("expires_at_ms");
            result = new AuthSession(accessToken, refreshToken, expiresAtMs);
        } catch (Throwable th) {
            result = new ResultFailure(th);
        }
        return (AuthSession) (!(result instanceof ResultFailure) ? result : null);
    }

    /**
     * Returns the shared empty list when the scope yields no key or nothing is stored. If any
     * element fails to parse, the whole list is dropped for the empty list instead of keeping the
     * entries read so far.
     */
    public List<BoundDevice> loadBoundDevices(String base, String scope) {
        String key = scopedKey(base, scope);
        ImmutableEmptyList empty = ImmutableEmptyList.INSTANCE;
        Object fallback = empty;
        if (key != null) {
            String stored = prefs.getString(key, null);
            if (stored != null) {
                Object result;
                try {
                    JSONArray array = new JSONArray(stored);
                    int length = array.length();
                    // Entries keep their stored order.
                    ArrayList list = new ArrayList<>(length);
                    result = list;
                    for (int i = 0; i < length; i++) {
                        JSONObject deviceJson = array.getJSONObject(i);
                        list.add(parseBoundDevice(deviceJson));
                    }
                } catch (Throwable th) {
                    result = new ResultFailure(th);
                }
                return (List) (!(result instanceof ResultFailure) ? result : fallback);
            }
        }
        return empty;
    }

    /**
     * A null or blank scope builds no key, so nothing is removed.
     */
    public void clearBoundDevices(String base, String scope) {
        String key = scopedKey(base, scope);
        if (key == null) {
            return;
        }
        prefs.edit().remove(key).apply();
    }

    /**
     * Overwrites session_v1 with {"iv":...,"data":...}. apply() updates the in-memory preferences
     * at once and writes to disk asynchronously. Any failure, keystore errors included, is
     * rethrown unchanged through sneakyThrow even though none are declared.
     */
    public void saveSession(AuthSession session) {
        try {
            String json = new JSONObject().put("access_token", session.accessToken).put("refresh_token", session.refreshToken)
                    .put("expires_at_ms", session.expiresAtMs).toString();
            byte[] plain = json.getBytes(TextCharsets.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 1 is ENCRYPT_MODE; init makes a fresh random IV, which can only be read from
            // the cipher after this call.
            cipher.init(1, getOrCreateKey());
            JSONObject envelope = new JSONObject();
            String ivBase64 = Base64.encodeToString(cipher.getIV(), 2);
            JSONObject withIv = envelope.put("iv", ivBase64);
            // The doFinal output carries the GCM tag after the ciphertext, so data alone lets
            // loadSession verify integrity.
            String dataBase64 = Base64.encodeToString(cipher.doFinal(plain), 2);
            JSONObject withData = withIv.put("data", dataBase64);
            prefs.edit().putString("session_v1", withData.toString()).apply();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Uses the same field names that parseSessionState reads, so the stored string can be parsed
     * back. Nullable values go in as JSONObject.NULL so the keys exist and read back as null. A
     * blank string written here, such as an empty username, also comes back as null. The caller
     * supplies the key directly, without scopedKey, and device must be non-null or the first field
     * access throws.
     */
    public void saveSessionState(SessionState sessionState, String key) throws JSONException {
        SharedPreferences.Editor editor = this.prefs.edit();
        JSONObject json = new JSONObject();
        DeviceQuota deviceQuota = sessionState.device;
        json.put("ok", sessionState.ok);
        String error = sessionState.error;
        json.put("error", error == null ? JSONObject.NULL : error);
        JSONObject deviceJson = new JSONObject();
        deviceJson.put("device_id", deviceQuota.deviceId);
        deviceJson.put("status", deviceQuota.status);
        deviceJson.put("free_limit_mb", deviceQuota.freeLimitMb);
        deviceJson.put("free_used_mb", deviceQuota.freeUsedMb);
        deviceJson.put("free_remaining_mb", deviceQuota.freeRemainingMb);
        deviceJson.put("suspicious", deviceQuota.suspicious);
        String riskReason = deviceQuota.riskReason;
        deviceJson.put("risk_reason", riskReason == null ? JSONObject.NULL : riskReason);
        json.put("device", deviceJson);
        AccountInfo accountInfo = sessionState.account;
        Object accountValue;
        if (accountInfo != null) {
            JSONObject accountJson = new JSONObject();
            accountValue = accountJson;
            accountJson.put("user_id", accountInfo.userId);
            String username = accountInfo.username;
            accountJson.put("username", username == null ? JSONObject.NULL : username);
            String email = accountInfo.email;
            accountJson.put("email", email == null ? JSONObject.NULL : email);
            accountJson.put("status", accountInfo.status);
        } else {
            accountValue = JSONObject.NULL;
        }
        json.put("account", accountValue);
        PlanInfo planInfo = sessionState.plan;
        Object planValue;
        if (planInfo != null) {
            JSONObject planJson = new JSONObject();
            planValue = planJson;
            planJson.put("code", planInfo.code);
            planJson.put("name", planInfo.name);
            planJson.put("tier", planInfo.tier);
            Integer trafficLimit = planInfo.trafficLimitMb;
            planJson.put("traffic_limit_mb", trafficLimit == null ? JSONObject.NULL : trafficLimit);
            planJson.put("device_limit", planInfo.deviceLimit);
            planJson.put("concurrent_limit", planInfo.concurrentLimit);
        } else {
            planValue = JSONObject.NULL;
        }
        json.put("plan", planValue);
        SubscriptionInfo subscriptionInfo = sessionState.subscription;
        Object subscriptionValue;
        if (subscriptionInfo != null) {
            JSONObject subscriptionJson = new JSONObject();
            subscriptionValue = subscriptionJson;
            subscriptionJson.put("id", subscriptionInfo.id);
            subscriptionJson.put("status", subscriptionInfo.status);
            String startsAt = subscriptionInfo.startsAt;
            subscriptionJson.put("starts_at", startsAt == null ? JSONObject.NULL : startsAt);
            String endsAt = subscriptionInfo.endsAt;
            subscriptionJson.put("ends_at", endsAt == null ? JSONObject.NULL : endsAt);
            subscriptionJson.put("traffic_used_mb", subscriptionInfo.trafficUsedMb);
            Integer trafficQuota = subscriptionInfo.trafficQuotaMb;
            subscriptionJson.put("traffic_quota_mb", trafficQuota == null ? JSONObject.NULL : trafficQuota);
        } else {
            subscriptionValue = JSONObject.NULL;
        }
        json.put("subscription", subscriptionValue);
        editor.putString(key, json.toString()).apply();
    }

    /**
     * Replaces the whole stored list for the scope; an empty list stores "[]" and loads back
     * empty. Field names match parseBoundDevice, and null fields are stored as JSON null so they
     * load back as null. Every element must be a BoundDevice or the loop's cast throws.
     */
    public void saveBoundDevices(String base, String scope, List devices) throws JSONException {
        String key = scopedKey(base, scope);
        if (key == null) {
            return;
        }
        JSONArray array = new JSONArray();
        for (BoundDevice device : (List<BoundDevice>) devices) {
            JSONObject json = new JSONObject();
            json.put("device_id", device.deviceId);
            json.put("current", device.current);
            Object online = device.online;
            if (online == null) {
                online = JSONObject.NULL;
            }
            json.put("online", online);
            json.put("status", device.status);
            Object boundAt = device.boundAt;
            if (boundAt == null) {
                boundAt = JSONObject.NULL;
            }
            json.put("bound_at", boundAt);
            Object lastSeenAt = device.lastSeenAt;
            if (lastSeenAt == null) {
                lastSeenAt = JSONObject.NULL;
            }
            json.put("last_seen_at", lastSeenAt);
            Object platform = device.platform;
            if (platform == null) {
                platform = JSONObject.NULL;
            }
            json.put("platform", platform);
            Object appVersion = device.appVersion;
            if (appVersion == null) {
                appVersion = JSONObject.NULL;
            }
            json.put("app_version", appVersion);
            Object osVersion = device.osVersion;
            if (osVersion == null) {
                osVersion = JSONObject.NULL;
            }
            json.put("os_version", osVersion);
            Object deviceStatus = device.deviceStatus;
            if (deviceStatus == null) {
                deviceStatus = JSONObject.NULL;
            }
            json.put("device_status", deviceStatus);
            array.put(json);
        }
        prefs.edit().putString(key, array.toString()).apply();
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes the cast unchecked, so the original Throwable propagates as is. The
        // method never returns; its return type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
