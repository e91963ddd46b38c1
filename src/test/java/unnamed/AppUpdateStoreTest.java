/*
 * Checks what AppUpdateStore keeps on the Robolectric application context: a device id made once,
 * an identity hashed from the Android ID, a cached release, and a dismissal window. Stores built
 * with the same context and the same second argument share their preferences, which lets a new
 * instance prove that a value persisted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void deviceIdIsMadeOnceAndKept() {
        String id = new AppUpdateStore(context, 1).getOrCreateDeviceId();
        assertFalse(id.isBlank());
        // A second store with the same argument must return the stored id rather than making a new
        // one.
        assertEquals(id, new AppUpdateStore(context, 1).getOrCreateDeviceId());
    }

    @Test
    public void identityIsTheHashedAndroidId() throws Exception {
        Settings.Secure.putString(context.getContentResolver(), "android_id", " 0A1B2C3D4E5F6789 ");
        // The Android ID is trimmed and lowercased before hashing, so " 0A1B2C3D4E5F6789 " becomes
        // "0a1b2c3d4e5f6789".
        String input = "unlimited-links|com.norvonix.vpn|0a1b2c3d4e5f6789";
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(input.getBytes(StandardCharsets.UTF_8));
        // "%064x" pads the SHA-256 value to 64 hex digits, keeping leading zeros.
        String expected = "android:" + String.format("%064x", new BigInteger(1, digest));
        assertEquals(expected, new AppUpdateStore(context, 1).getDeviceIdentity());

        // The shared emulator id and a missing id give no identity.
        Settings.Secure.putString(context.getContentResolver(), "android_id", "9774d56d682e549c");
        // The listed shared id is refused with IllegalStateException, and so is a null id.
        assertThrows(IllegalStateException.class, () -> new AppUpdateStore(context, 1).getDeviceIdentity());
        Settings.Secure.putString(context.getContentResolver(), "android_id", null);
        assertThrows(IllegalStateException.class, () -> new AppUpdateStore(context, 1).getDeviceIdentity());
    }

    @Test
    public void cacheKeepsOnlyAnHttpsReleaseNewerThanTheInstalledOne() throws Exception {
        AppUpdateStore store = new AppUpdateStore(context, 0);
        // Robolectric's package reports installed version name 1.0.
        assertEquals("1.0", store.getInstalledVersionName());
        AppRelease newer = new AppRelease(11, "1.10", 1, "https://updates.example/a.apk", "ab");
        AppUpdateStore.saveCachedRelease(store, newer);
        // A release with version code 11 and an https url is kept and read back equal.
        assertEquals(newer, store.getCachedRelease());

        AppUpdateStore.saveCachedRelease(store, new AppRelease(1, "1.0", 1, "https://updates.example/a.apk", "ab"));
        // A release no newer than the installed one is not cached, and any earlier entry is
        // removed.
        assertNull(store.getCachedRelease());
        assertFalse(store.prefs.contains("cached_release"));

        AppUpdateStore.saveCachedRelease(store, new AppRelease(11, "1.10", 1, "http://updates.example/a.apk", "ab"));
        // An http url is refused in the same way as an old release.
        assertNull(store.getCachedRelease());
        assertFalse(store.prefs.contains("cached_release"));

        // An unreadable entry counts as none and stays.
        store.prefs.edit().putString("cached_release", "{").commit();
        assertNull(store.getCachedRelease());
        assertTrue(store.prefs.contains("cached_release"));
    }

    @Test
    public void dismissalSilencesThatVersionForThreeDays() {
        AppUpdateStore store = new AppUpdateStore(context, 0);
        AppRelease release = new AppRelease(11, "1.1", 1, "https://updates.example/a.apk", "ab");
        // With no dismissal recorded, a newer release prompts.
        assertTrue(store.shouldPromptUpdate(release));

        long now = System.currentTimeMillis();
        store.prefs.edit().putString("last_dismissed_version", "1.1").putLong("last_dismissed_at", now).commit();
        // A dismissal silences only the version it names, not 1.2.
        assertFalse(store.shouldPromptUpdate(release));
        assertTrue(store.shouldPromptUpdate(new AppRelease(12, "1.2", 1, "https://updates.example/b.apk", "cd")));

        // 259,200,000 ms is 72 hours, exactly three days, so a dismissal that old no longer
        // silences the version.
        store.prefs.edit().putLong("last_dismissed_at", now - 259_200_000L).commit();
        assertTrue(store.shouldPromptUpdate(release));
        // Expiry does not erase the stored dismissal time.
        assertNotEquals(0, store.prefs.getLong("last_dismissed_at", 0));
    }
}
