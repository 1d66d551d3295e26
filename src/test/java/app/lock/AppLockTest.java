package app.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.misatix.Host;
import com.misatix.Launcher;
import com.misatix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import app.data.AppPrefs;
import app.data.LauncherUtils;
import app.settings.SettingsPage;

/** Issue 7: the app lock (PIN) and hidden apps, run from the Settings rows and from launching. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppLockTest.NoWallpaper.class)
public class AppLockTest {
    /** Robolectric 4.18.1's own WallpaperManager shadow needs an API 36 class that sdk 35 lacks. */
    @Implements(WallpaperManager.class)
    public static class NoWallpaper {
        @Implementation
        protected static WallpaperManager getInstance(Context context) {
            return Shadow.newInstanceOf(WallpaperManager.class);
        }

        @Implementation
        protected int setBitmap(Bitmap bitmap) {
            return 0;
        }
    }

    private Launcher launcher;

    @Before
    public void setUp() {
        launcher = Host.start().get();
        // The prefs object is static and outlives one test's application.
        AppPrefs.instance.getPrefs().edit().clear().commit();
    }

    @Test
    public void setPassword() {
        openRow("Locked Apps");
        press("1234");
        assertNotNull(find(launcher.overlayContainer, str(R.string.enterAgain)));
        press("1299");
        assertEquals(str(R.string.passDoesNotMatch), ShadowToast.getTextOfLatestToast());
        press("1234");
        assertEquals("SECURITY_QUE_ANS", Launcher.backStack.peek());
        tap(str(R.string.done));
        assertEquals(str(R.string.plsProvideAnswer), ShadowToast.getTextOfLatestToast());
        assertEquals("SECURITY_QUE_ANS", Launcher.backStack.peek());
        answer("7");
        tap(str(R.string.done));
        assertEquals("1234", prefs().getString(R.string.pref_key__saved_password, ""));
        assertEquals("7", prefs().getString(R.string.pref_key__saved_security_answer, ""));
        assertTrue(prefs().getBoolean(R.string.pref_key__is_app_lock_done, false));
        assertEquals("SETTING_LOCKED_APP_VIEW", Launcher.backStack.peek());
    }

    // ---- the user's side: settings rows, keys, texts ----

    /** Builds the settings page directly (its opening check stays closed) and taps a row. */
    private void openRow(String title) {
        LauncherUtils.showOverlay(new SettingsPage().buildView(), "SETTING");
        tap(title);
    }

    private void answer(String text) {
        EditText input = findInput(launcher.overlayContainer);
        assertNotNull(input);
        input.setText(text);
    }

    private static EditText findInput(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = findInput(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static AppPrefs prefs() {
        return AppPrefs.instance;
    }

    private void press(String keys) {
        for (char c : keys.toCharArray()) {
            tap(String.valueOf(c));
        }
    }

    /** Taps the view showing text; keys take the tap on their cell, the text's parent. */
    private void tap(String text) {
        View v = find(launcher.overlayContainer, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        Host.idle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && !(v instanceof EditText) && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String str(int id) {
        return launcher.getString(id);
    }
}
