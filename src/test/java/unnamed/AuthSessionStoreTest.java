/*
 * Checks AuthSessionStore both as an encrypted store for the auth session and as a JSON cache of
 * session state and bound devices on the Robolectric context. The key store provider is installed
 * before each test. Stores built with the same second argument share preferences, so a fresh
 * instance shows what was persisted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import keystore.AndroidKeyStoreProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthSessionStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void installKeyStore() {
        // The key store provider has to be present before any store encrypts or decrypts.
        AndroidKeyStoreProvider.install();
    }

    @Test
    public void sessionIsStoredEncryptedAndReadBack() throws Exception {
        AuthSession session = new AuthSession("access-123", "refresh-456", 1_700_000_000_000L);
        new AuthSessionStore(context, 0).saveSession(session);

        AuthSessionStore store = new AuthSessionStore(context, 0);
        String stored = store.prefs.getString("session_v1", null);
        // The stored envelope must contain neither token as plain text, yet a second instance
        // decrypts it to an equal session.
        assertFalse(stored.contains("access-123"));
        assertFalse(stored.contains("refresh-456"));
        assertEquals(session, store.loadSession());

        // A damaged value gives no session rather than an error.
        JSONObject envelope = new JSONObject(stored);
        String data = envelope.getString("data");
        // Swapping the first Base64 character between A and B changes the ciphertext, so
        // decryption fails and no session is returned.
        envelope.put("data", (data.charAt(0) == 'A' ? "B" : "A") + data.substring(1));
        store.prefs.edit().putString("session_v1", envelope.toString()).commit();
        assertNull(store.loadSession());
        store.prefs.edit().putString("session_v1", "not json").commit();
        // Text that is not JSON also gives null.
        assertNull(store.loadSession());
    }

    @Test
    public void bootstrapCacheRoundTripsPerDevice() throws Exception {
        SessionState state = new SessionState(true, null, null,
                new DeviceQuota("dev-1", "active", 1024, 24, 1000, false, null),
                new AccountInfo("user-1", "alice01", null, "active"),
                new PlanInfo("pro_month", "Pro Month", "pro", null, 3, 2),
                new SubscriptionInfo("sub-1", "active", "2026-01-01", "2026-02-01", 12, null));
        AuthSessionStore cache = new AuthSessionStore(context, 1);
        cache.saveSessionState(state, "dev-1");
        // The state is stored under its device id and parses back equal. Another device's key
        // stays empty.
        assertEquals(state, AuthSessionStore.parseSessionState(new JSONObject(cache.prefs.getString("dev-1", null))));
        assertNull(cache.prefs.getString("dev-2", null));

        SessionState anonymous = new SessionState(true, null, null,
                new DeviceQuota("dev-2", "active", 1024, 0, 1024, true, "vpn_detected"), null, null, null);
        cache.saveSessionState(anonymous, "dev-2");
        // A state with no account, plan or subscription round-trips with those fields null.
        assertEquals(anonymous, AuthSessionStore.parseSessionState(new JSONObject(cache.prefs.getString("dev-2", null))));
    }

    @Test
    public void boundDevicesRoundTripPerDeviceAndAccount() throws Exception {
        List<BoundDevice> devices = List.of(
                new BoundDevice("dev-1", true, true, "active", "2026-01-01", null, "android", "1.0", "15", null),
                new BoundDevice("dev-2", false, null, "active", null, null, null, null, null, "offline"));
        AuthSessionStore cache = new AuthSessionStore(context, 2);
        cache.saveBoundDevices("dev-1", "user-1", devices);
        // Devices are keyed by both device and user, so a new instance finds them and another user
        // finds none.
        assertEquals(devices, new AuthSessionStore(context, 2).loadBoundDevices("dev-1", "user-1"));
        assertTrue(cache.loadBoundDevices("dev-1", "user-2").isEmpty());

        // Without an account there is no key: nothing is saved or loaded.
        cache.saveBoundDevices("dev-1", " ", devices);
        assertTrue(cache.loadBoundDevices("dev-1", " ").isEmpty());
        assertTrue(cache.loadBoundDevices("dev-1", null).isEmpty());

        // Clearing removes that device and user pair's list.
        cache.clearBoundDevices("dev-1", "user-1");
        assertTrue(cache.loadBoundDevices("dev-1", "user-1").isEmpty());
    }
}
