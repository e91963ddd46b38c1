package com.norvonix.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.ComposeView;
import unnamed.Language;
import unnamed.Localization;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ComposeView start(String savedLanguage) {
        if (savedLanguage != null) {
            context.getSharedPreferences("unlimited_links_settings", 0).edit().putString("app_language", savedLanguage).commit();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return (ComposeView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startsInTheSavedLanguage() {
        ComposeView view = start("es");
        assertEquals(Language.Spanish, Localization.language.getValue());
        assertTrue(view.texts().containsAll(List.of("Unlimited Links VPN", "Iniciar sesión", "Ajustes")));
    }

    @Test
    public void anUnknownLanguageStartsInEnglishOnTheHomeScreen() {
        ComposeView view = start("xx");
        assertEquals(Language.English, Localization.language.getValue());
        assertEquals(List.of("Unlimited Links VPN", "Log in", ">", "Sign up", ">", "Message support", ">", "Settings", ">"),
                view.texts());
    }

    @Test
    public void aTapOpensTheScreenAndALinkItsPage() {
        ComposeView view = start(null);
        assertTrue(view.tapText("Settings"));
        idle();
        assertTrue(view.tapText("Instagram"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://website.example/instagram", opened.getDataString());
    }

    @Test
    public void theChosenLanguageIsSavedAndShown() {
        ComposeView view = start("en");
        view.tapText("Settings");
        idle();
        view.tapText("Language");
        idle();
        view.tapText("Español");
        idle();
        assertEquals("es", context.getSharedPreferences("unlimited_links_settings", 0).getString("app_language", null));
        assertTrue(view.texts().contains("\u2039 Atrás"));
    }

    @Test
    public void typedTextReachesTheFieldAndItsState() {
        ComposeView view = start("en");
        view.tapText("Log in");
        idle();
        assertTrue(view.tapText("User ID"));
        view.onCreateInputConnection(new EditorInfo()).commitText("traveler01", 1);
        idle();
        assertTrue(view.texts().contains("traveler01"));
    }
}
