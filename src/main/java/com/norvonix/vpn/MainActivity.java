/*
 * Sets up the app's single screen when the activity is created. It loads a translation table from
 * the bundled assets into a shared static the first time, then picks the saved language, falling
 * back to English. Next it picks a version-specific edge-to-edge helper by SDK level, caches it in
 * a static, attaches it to the window and applies it. Last it puts the app's composable content
 * into the window's content area, reusing a composable view already there or creating one. Any
 * failure, checked or not, is rethrown from onCreate.
 */
package com.norvonix.vpn;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Iterator;

import org.json.JSONObject;

import unnamed.BaseActivity;
import kotlin.text.Charsets;
import unnamed.CloseableUtils;
import unnamed.ComposeContent;
import unnamed.ComposeView;
import unnamed.CoroutineBuildersKt;
import unnamed.SystemBarStyle;
import unnamed.EdgeToEdge;
import unnamed.EdgeToEdgeApi28;
import unnamed.EdgeToEdgeApi29;
import unnamed.EdgeToEdgeApi30;
import unnamed.EdgeToEdgeApi35;
import unnamed.EdgeToEdgeImpl;
import unnamed.EdgeToEdgeSetup;
import unnamed.Language;
import unnamed.LayoutDefaults;
import unnamed.LazyFactory;
import unnamed.Localization;
import unnamed.Overlay;
import unnamed.Provider;
import unnamed.ReaderUtils;
import unnamed.SavedStateUtils;

public final class MainActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            // The theme is set before super.onCreate and before any content view exists, so the
            // window is built with it.
            setTheme(R.style.Theme_NorvoNixVPNAndroid);
            super.onCreate(savedInstanceState);
            Context applicationContext = getApplicationContext();
            // Load the localization table once from the bundled assets
            if (Localization.translations == null) {
                InputStream stream = applicationContext.getAssets().open("localization.json");
                Charset charset = Charsets.UTF_8;
                InputStreamReader streamReader = new InputStreamReader(stream, charset);
                BufferedReader reader = new BufferedReader(streamReader, 8192);
                String json;
                // On failure the reader is closed with the original error passed along, then the
                // error is rethrown; on success it is closed at the explicit close below.
                try {
                    json = ReaderUtils.readText(reader);
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        CloseableUtils.closeFinally(reader, e);
                    }
                }
                reader.close();
                // A malformed file makes this throw, the table stays null, and the next onCreate
                // tries to read the asset again.
                Localization.translations = new JSONObject(json);
            }
            // When no language has been saved, the code "en" is used.
            String code = applicationContext.getSharedPreferences("unlimited_links_settings", Context.MODE_PRIVATE)
                    .getString("app_language", "en");
            Iterator iterator = Language.entries.iterator();
            Object candidate;
            // This is a linear search for the first entry whose code equals the saved one; if none
            // matches, the loop ends with candidate null. For example, a saved "xx" that no entry
            // has gives null, and English is used below.
            do {
                if (!iterator.hasNext()) {
                    candidate = null;
                    break;
                }
                candidate = iterator.next();
            } while (!((Language) candidate).code.equals(code));
            Language language = (Language) candidate;
            Localization.language.setValue(language != null ? language : Language.English);
            // Both bars get styles built the same way.
            SystemBarStyle statusBarStyle = new SystemBarStyle(new Provider(7));
            SystemBarStyle navigationBarStyle = new SystemBarStyle(new Provider(7));
            View decorView = getWindow().getDecorView();
            EdgeToEdgeImpl impl = EdgeToEdge.impl;
            if (impl == null) {
                // Checks run from the highest SDK down, so the newest matching helper wins; for
                // example, SDK 33 fails the 35 check and gets the Api30 helper.
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= 35) {
                    impl = new EdgeToEdgeApi35();
                } else if (sdk >= 30) {
                    impl = new EdgeToEdgeApi30();
                } else if (sdk >= 29) {
                    impl = new EdgeToEdgeApi29();
                } else if (sdk >= 28) {
                    impl = new EdgeToEdgeApi28();
                } else {
                    impl = new EdgeToEdgeImpl();
                }
                EdgeToEdge.impl = impl;
            }
            EdgeToEdgeSetup setup = new EdgeToEdgeSetup(impl, statusBarStyle, navigationBarStyle, this, decorView, 1);
            ViewGroup group = (ViewGroup) decorView;
            // Attach a hidden overlay view once, unless one tagged with an edge-to-edge impl already exists
            int index = 0;
            // If a child tagged with a helper already exists, the loop stops without adding
            // another, so repeated onCreate calls on the same window don't stack overlays.
            while (true) {
                if (index >= group.getChildCount()) {
                    Context context = group.getContext();
                    View overlay = new Overlay(setup, context);
                    overlay.setTag(impl);
                    // Gone and with setWillNotDraw, the overlay takes no space and never draws.
                    overlay.setVisibility(View.GONE);
                    overlay.setWillNotDraw(true);
                    group.addView(overlay);
                    break;
                }
                int next = index + 1;
                View child = group.getChildAt(index);
                if (child == null) {
                    throw new IndexOutOfBoundsException();
                }
                if (child.getTag() instanceof EdgeToEdgeImpl) {
                    break;
                }
                index = next;
            }
            // The setup is run here directly, after the overlay holding it has been attached.
            setup.run();
            Window window = getWindow();
            // The display cutout mode comes from the same cached helper.
            impl.adjustLayoutInDisplayCutoutMode(window);
            ComposeContent appContent = CoroutineBuildersKt.appContent;
            ViewGroup.LayoutParams layoutParams = LayoutDefaults.params;
            ViewGroup container = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            // On an empty container this is null, which fails the instanceof check and leads to a
            // new view.
            View existingView = container.getChildAt(0);
            ComposeView composeView = existingView instanceof ComposeView ? (ComposeView) existingView : null;
            if (composeView != null) {
                composeView.setParentCompositionContext(null);
                composeView.setContent(appContent);
            } else {
                ComposeView composeView1 = new ComposeView(this);
                composeView1.setParentCompositionContext(null);
                composeView1.setContent(appContent);
                View rootView = getWindow().getDecorView();
                // Each owner tag is set on the decor view only when none is found, so an existing
                // owner is never replaced; the activity serves as all three, and they are set
                // before setContentView attaches the view.
                if (LazyFactory.findViewTreeLifecycleOwner(rootView) == null) {
                    rootView.setTag(R.id.view_tree_lifecycle_owner, this);
                }
                if (ReaderUtils.findViewTreeViewModelStoreOwner(rootView) == null) {
                    rootView.setTag(R.id.view_tree_view_model_store_owner, this);
                }
                if (SavedStateUtils.findViewTreeSavedStateRegistryOwner(rootView) == null) {
                    rootView.setTag(R.id.view_tree_saved_state_registry_owner, this);
                }
                setContentView(composeView1, LayoutDefaults.params);
            }
        } catch (Throwable thrown) {
            // The throw keyword satisfies the compiler; sneakyThrow itself always throws and never
            // returns.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does no runtime check and any throwable passes through as is.
        throw (T) thrown;
    }
}
