/*
 * Drives MainActivity through its Compose view under Robolectric, reading the visible texts and
 * tapping by text while a server rule answers the app's requests. Each test stores a language code
 * first, builds the activity and waits until both 1024 MB and Update Now are on screen. It then
 * acts on the update page or dismisses it to reach home. The assertions check the language held in
 * preferences and in Localization.language, the translated texts, the Intents that links open and
 * typed input reaching a field.
 */
package com.norvonix.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.ComposeView;
import unnamed.Language;
import unnamed.Localization;
import unnamed.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class MainActivityTest {
    /**
     * The application context shares preferences with the activity, so a code written here is what
     * MainActivity reads at start.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final StandInServer standIn = new StandInServer(true);

    /** Runs the main looper until the condition holds, as the app's network replies come in. */
    private static void waitFor(BooleanSupplier condition) {
        // At most 250 rounds of 20 ms, about five seconds of sleep, and the looper is idled before
        // each check so posted results are applied first.
        for (int tries = 0; tries < 250; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity as Android creates it, once the device is activated and the update check done. */
    private ComposeView start(String savedLanguage) {
        if (savedLanguage != null) {
            // commit writes synchronously, so the code is stored before the activity is built,
            // while null leaves whatever is already stored.
            context.getSharedPreferences("unlimited_links_settings", 0).edit().putString("app_language", savedLanguage).commit();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ComposeView view = (ComposeView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> view.texts().contains("1024 MB") && view.texts().contains("Update Now"));
        return view;
    }

    /** The same, with the update page put off. */
    private ComposeView startAtHome(String savedLanguage) {
        ComposeView view = start(savedLanguage);
        // Not Now puts the update page off, and idling lets home recompose before any read.
        view.tapText("Not Now");
        idle();
        return view;
    }

    @Test
    public void startsInTheSavedLanguage() {
        ComposeView view = startAtHome("es");
        // Localization.language is a static state, so it tells which language the saved code es
        // selected.
        assertEquals(Language.Spanish, Localization.language.getValue());
        assertTrue(view.texts().containsAll(List.of("Datos gratis", "Cuenta", "Escribir a soporte", "Ajustes")));
    }

    @Test
    public void anUnknownLanguageStartsInEnglishOnTheHomeScreen() {
        // The code xx matches no language, so English is expected, and the home screen's full text
        // list is compared in order, with one > per row.
        ComposeView view = startAtHome("xx");
        assertEquals(Language.English, Localization.language.getValue());
        assertEquals(List.of("Unlimited Links VPN", "Disconnected", "Connect", "Free Data", "1024 MB", "Region", "\uD83C\uDF10 Auto", "Account", ">",
                "Referral", ">", "Message support", ">", "Settings", ">"), view.texts());
    }

    @Test
    public void theUpdatePageOpensTheReleaseOrIsPutOff() {
        ComposeView view = start("en");
        assertTrue(view.tapText("Update Now"));
        // The tap's link is read back as the next activity the application started.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://updates.example/android/unlimited-links-1.1.apk", opened.getDataString());
        assertTrue(view.tapText("\u00d7"));
        idle();
        assertFalse(view.texts().contains("Update Available"));
    }

    @Test
    public void aTapOpensTheScreenAndALinkItsPage() {
        ComposeView view = startAtHome("en");
        assertTrue(view.tapText("Settings"));
        idle();
        // Instagram leads to the page instagram on the website, the index 0 case of
        // OpenLinkAction.
        assertTrue(view.tapText("Instagram"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://website.example/instagram", opened.getDataString());
    }

    @Test
    public void theChosenLanguageIsSavedAndShown() {
        ComposeView view = startAtHome("en");
        view.tapText("Settings");
        idle();
        view.tapText("Language");
        idle();
        view.tapText("Español");
        idle();
        // This is the key that Localization.choose writes, and the back label shows that the new
        // language took effect.
        assertEquals("es", context.getSharedPreferences("unlimited_links_settings", 0).getString("app_language", null));
        assertTrue(view.texts().contains("\u2039 Atrás"));
    }

    @Test
    public void typedTextReachesTheFieldAndItsState() {
        ComposeView view = startAtHome("en");
        view.tapText("Account");
        idle();
        view.tapText("Log in");
        idle();
        assertTrue(view.tapText("User ID"));
        // An input connection on the view, as the keyboard gets it after the tap has focused the
        // field.
        InputConnection ime = view.onCreateInputConnection(new EditorInfo());
        ime.commitText("traveler", 1);
        idle();
        // The second commit appends to the first, so the field reads traveler01.
        ime.commitText("01", 1);
        idle();
        assertTrue(view.texts().contains("traveler01"));
    }
}
