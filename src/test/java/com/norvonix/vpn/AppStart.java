/*
 * Runs the app once under Robolectric against a local API server seeded from a JSON file, and
 * points the app at that server through system properties. Once the first screen has had time to
 * settle, the test prints its texts and draws the view into a PNG. The server stop sits in
 * finally, so a failure while building or drawing still frees the port.
 */
package com.norvonix.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.nio.file.Path;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apiserver.ApiServer;
import keystore.AndroidKeyStoreProvider;
import unnamed.ComposeView;

/**
 * The start: the host's part. Starts the API stand-in, creates MainActivity as Android does,
 * prints what the first screen shows and writes target/start-screen.png. Runs only when asked
 * (-Dnorvonix.start), as the README's start command does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h860dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Assume skips the test rather than failing it when the property is unset.
        Assume.assumeTrue(System.getProperty("norvonix.start") != null);
        AndroidKeyStoreProvider.install();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "5e1f0c2b7a9d4e63");
        // The port comes from -Dnorvonix.port, or 8080 when that property is unset.
        ApiServer server = new ApiServer(Integer.getInteger("norvonix.port", 8080), Path.of("stubs/api-server/seed.json"));
        server.start();
        String url = "http://127.0.0.1:" + server.port();
        // Both properties are set before MainActivity is built, so anything the app reads during
        // setup already sees the local server.
        System.setProperty("norvonix.api", url);
        System.setProperty("norvonix.updates", url + "/android/latest.json");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ComposeView view = (ComposeView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            // The first screen settles once the device's activation and the update check are back.
            for (int i = 0; i < 100; i++) {
                // All 100 rounds always run, about two seconds of sleep in total, whatever the
                // screen shows.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("The first screen shows:");
            for (String text : view.texts()) {
                System.out.println("  " + text);
            }
            // The view's size follows @Config, where 400x860 dp at xhdpi, with twice the pixels
            // per dp, gives 800x1720.
            Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(screen));
            // The target directory must already exist for the stream to open.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start-screen.png");
        } finally {
            server.stop();
        }
    }
}
