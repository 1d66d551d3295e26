/*
 * Exercises the PIN app lock and the hidden-apps screen the way a user would, checking the back
 * stack, toasts, started intents and the stored prefs and tables. Each test builds a fresh
 * settings page and taps one of its rows, then presses keys by their shown digit or taps views by
 * text or by click-listener type. Lookups search the launcher's overlay container for the topmost
 * visible match. Each tap is followed by idling the main looper, so the next page is showing
 * before the next lookup. The shared prefs singleton is cleared in setUp, and lockWith seeds a PIN
 * and answer to skip the setup flow.
 */
package app.lock;

import static com.misatix.Views.layOut;
import static com.misatix.Views.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.misatix.Host;
import com.misatix.ItemClickListener;
import com.misatix.Launcher;
import com.misatix.R;
import com.misatix.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Predicate;

import app.data.AppPrefs;
import app.data.LauncherUtils;
import app.data.MusicController;
import app.hiddenapps.ui.AppIconView;
import app.hiddenapps.ui.AppLabelView;
import app.settings.SettingsPage;
import hiddenapps.HiddenAppsScreen;
import hiddenapps.MenuClickListener;
import hiddenapps.ShowAppListClickListener;

/** Issue 7: the app lock (PIN) and hidden apps, run from the Settings rows and from launching. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /**
     * Component in package/class form, compared with flattenToString of started intents and with
     * stored lock and hide entries.
     */
    private static final String CHROME = "com.android.chrome/com.android.chrome.Main";
    private Launcher launcher;

    @Before
    public void setUp() {
        // A fresh launcher for every test; backStack and widgetDb are static and reached through
        // the class.
        launcher = Host.start().get();
        // The prefs object is static and outlives one test's application.
        AppPrefs.instance.getPrefs().edit().clear().commit();
    }

    @Test
    public void setPassword() {
        openRow("Locked Apps");
        // A first four-digit entry moves the pad to its confirm step, shown by the enter-again
        // text.
        press("1234");
        assertNotNull(find(overlay(), str(R.string.enterAgain)));
        // A mismatched confirmation gives a toast; the next matching entry leads on to the
        // security question page.
        press("1299");
        assertEquals(str(R.string.passDoesNotMatch), ShadowToast.getTextOfLatestToast());
        press("1234");
        assertEquals("SECURITY_QUE_ANS", Launcher.backStack.peek());
        // Done with no answer gives a toast and stays on the question page.
        tap(str(R.string.done));
        assertEquals(str(R.string.plsProvideAnswer), ShadowToast.getTextOfLatestToast());
        assertEquals("SECURITY_QUE_ANS", Launcher.backStack.peek());
        answer("7");
        tap(str(R.string.done));
        // A complete setup stores the PIN, the answer and the done flag, then shows the
        // locked-apps page.
        assertEquals("1234", prefs().getString(R.string.pref_key__saved_password, ""));
        assertEquals("7", prefs().getString(R.string.pref_key__saved_security_answer, ""));
        assertTrue(prefs().getBoolean(R.string.pref_key__is_app_lock_done, false));
        assertEquals("SETTING_LOCKED_APP_VIEW", Launcher.backStack.peek());
    }

    @Test
    public void lockedAppsPageMarksAppsAndOffersChangePassword() {
        lockWith("1234", "7");
        openRow("Locked Apps");
        press("1234");
        RecyclerView list = list(overlay());
        // The picker lists every installed app.
        assertEquals(Host.APPS.length, list.getAdapter().getItemCount());
        tapLabel(row(list, "Chrome"));
        // The dismiss button saves the marked apps to the locked table and to the launcher's
        // in-memory set.
        tapListener(DismissListener.class);
        assertTrue(Launcher.widgetDb.getLockedApps().contains(CHROME));
        assertTrue(launcher.lockedPackages.contains(CHROME));

        openRow("Locked Apps");
        press("1234");
        View chrome = row(list(overlay()), "Chrome");
        // Child 1 of a picker row is its checkbox, which shows the saved lock.
        assertTrue(((CheckBox) ((ViewGroup) chrome).getChildAt(1)).isChecked());
        chrome.performClick();
        // Unmarking and choosing change password clears every lock in memory and in the table and
        // opens the forgot-password page.
        tapListener(ChangePasswordListener.class);
        tap(str(R.string.change_password));
        assertEquals("FORGOT_PASSWORD", Launcher.backStack.peek());
        assertFalse(launcher.lockedPackages.contains(CHROME));
        assertTrue(Launcher.widgetDb.getLockedApps().isEmpty());
    }

    @Test
    public void unlockAsksForThePin() {
        lockWith("1234", "7");
        openRow("Locked Apps");
        press("1111");
        assertEquals(str(R.string.wrongPass), ShadowToast.getTextOfLatestToast());
        PinLockFragment pad = (PinLockFragment) launcher.currentPage;
        // A wrong PIN gives a toast and empties all four digit views back to underscores.
        assertEquals("____", "" + pad.digitView1.getText() + pad.digitView2.getText() + pad.digitView3.getText() + pad.digitView4.getText());
        press("1234");
        row(list(overlay()), "Chrome").performClick();
        tapListener(DismissListener.class);

        ShadowActivity activity = shadowOf(launcher);
        activity.clearNextStartedActivities();
        homeIcon(CHROME).performClick();
        // Launching a locked app from home shows the lock screen and starts nothing until the
        // right PIN is entered.
        assertEquals("LOCKED_SCREEN_VIEW", Launcher.backStack.peek());
        assertNull(activity.getNextStartedActivity());
        press("1234");
        assertEquals(CHROME, activity.getNextStartedActivity().getComponent().flattenToString());

        // Hidden, Chrome leaves the locked-apps page's list but keeps its lock when the page is left.
        openRow(str(R.string.hiddenApps));
        tapListener(ShowAppListClickListener.class);
        tapLabel(row(list(overlay()), "Chrome"));
        // Two backs leave the hidden-apps picker and then the screen.
        back();
        back();
        openRow("Locked Apps");
        press("1234");
        tapLabel(row(list(overlay()), "Gmail"));
        tapListener(DismissListener.class);
        // Hiding the app kept its lock, so with the second app marked there are two.
        assertEquals(2, launcher.lockedPackages.size());
        openRow(str(R.string.hiddenApps));
        // A short touch on a hidden app that is also locked goes through the lock screen too.
        touch(hiddenCell("Chrome"), 0);
        assertEquals("LOCKED_SCREEN_VIEW", Launcher.backStack.peek());
        assertNull(activity.getNextStartedActivity());
    }

    @Test
    public void forgotPasswordResetsThePin() {
        lockWith("1234", "Blue");
        openRow("Locked Apps");
        tap(str(R.string.forgotPass));
        answer("Red");
        tap(str(R.string.next));
        assertEquals(str(R.string.answerDoesnotMAtch), ShadowToast.getTextOfLatestToast());
        // The hint reveals the answer's first letter, here "B".
        tap(str(R.string.answerHintNeed));
        assertNotNull(find(overlay(), str(R.string.answerHint) + " B"));
        // The answer is compared ignoring case, so "bLUE" matches "Blue".
        answer("bLUE");
        tap(str(R.string.next));
        assertEquals("RESET_PASSWORD", Launcher.backStack.peek());
        // The new PIN is entered twice; once it is confirmed the old PIN is refused.
        press("5678");
        press("5678");
        assertEquals(str(R.string.passChanged), ShadowToast.getTextOfLatestToast());
        tap(str(R.string.continu));

        openRow("Locked Apps");
        press("1234");
        assertEquals(str(R.string.wrongPass), ShadowToast.getTextOfLatestToast());
        press("5678");
        assertEquals("SETTING_LOCKED_APP_VIEW", Launcher.backStack.peek());
    }

    @Test
    public void hiddenAppsLeaveTheDrawerAndCanBeLaunchedAndUnhidden() {
        openRow(str(R.string.hiddenApps));
        // With nothing hidden, the screen shows its empty text.
        assertNotNull(find(overlay(), str(R.string.noHiddenApp)));
        tapListener(ShowAppListClickListener.class);
        tapLabel(row(list(overlay()), "Chrome"));
        back();
        assertNull(find(overlay(), str(R.string.noHiddenApp)));
        hiddenCell("Chrome");
        back();
        // The hidden table now holds just this component.
        assertEquals(CHROME, String.join(",", Launcher.widgetDb.getHiddenApps()));
        // The drawer and the search read this list.
        assertFalse(titles(MusicController.getAppLoader().apps).contains("Chrome"));

        ShadowActivity activity = shadowOf(launcher);
        activity.clearNextStartedActivities();
        openRow(str(R.string.hiddenApps));
        // A quick touch on a hidden cell launches its app.
        touch(hiddenCell("Chrome"), 0);
        assertEquals(CHROME, activity.getNextStartedActivity().getComponent().flattenToString());

        openRow(str(R.string.hiddenApps));
        // A one-second hold opens the cell's menu of app info and unhide.
        touch(hiddenCell("Chrome"), 1000);
        tap(str(R.string.appInfo));
        // App info starts an intent whose data is a package: URI of the app.
        assertEquals("package:com.android.chrome", activity.getNextStartedActivity().getDataString());
        openRow(str(R.string.hiddenApps));
        touch(hiddenCell("Chrome"), 1000);
        tap(str(R.string.unHideApp));
        // Unhiding the last app makes getHiddenApps return null rather than an empty list.
        assertNull(Launcher.widgetDb.getHiddenApps());
        assertNotNull(find(overlay(), str(R.string.noHiddenApp)));
        back();
        assertTrue(titles(MusicController.getAppLoader().apps).contains("Chrome"));
    }

    @Test
    public void deviceCredentialGuardsTheHiddenApps() {
        ShadowKeyguardManager keyguard = shadowOf((KeyguardManager) launcher.getSystemService(Context.KEYGUARD_SERVICE));
        // With a secure keyguard, turning on the hidden-apps password makes the screen ask for the
        // device credential.
        keyguard.setIsKeyguardSecure(true);
        keyguard.setIsDeviceSecure(true);
        openRow(str(R.string.hiddenApps));
        tapListener(MenuClickListener.class);
        tap(str(R.string.setPass));
        assertTrue(prefs().isPasswordEnabled());

        openRow(str(R.string.hiddenApps));
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        // Opening the screen starts a request for a result with request code 241, and no apps are
        // loaded until it returns.
        assertEquals(241, request.requestCode);
        HiddenAppsScreen screen = launcher.hiddenAppsScreen;
        assertNull(screen.apps);
        // An OK result loads every installed app into the screen.
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, null);
        Host.idle();
        assertEquals(Host.APPS.length, screen.apps.size());

        openRow(str(R.string.hiddenApps));
        request = shadowOf(launcher).getNextStartedActivityForResult();
        // A cancelled result leaves the apps unloaded and empties the back stack.
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        Host.idle();
        assertNull(launcher.hiddenAppsScreen.apps);
        assertTrue(Launcher.backStack.isEmpty());
    }

    @Test
    public void keysVibrateWhenThePrefIsOn() {
        lockWith("1234", "7");
        Vibrator vibrator = (Vibrator) launcher.getSystemService(Context.VIBRATOR_SERVICE);
        openRow("Locked Apps");
        key("1").performClick();
        // Keys vibrate while the vibration pref is on, which cleared prefs default to.
        assertTrue(shadowOf(vibrator).isVibrating());
        // A second of looper time lets the first vibration end before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        prefs().putBoolean(R.string.pref_key__is_app_vib, false);
        key("2").performClick();
        assertFalse(shadowOf(vibrator).isVibrating());
        tap(str(R.string.forgotPass));
        answer("7");
        tap(str(R.string.next));
        // The reset page's keys read the same pref.
        key("3").performClick();
        assertFalse(shadowOf(vibrator).isVibrating());

        prefs().putBoolean(R.string.pref_key__is_app_vib, true);
        key("8").performClick();
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headerIconsShowTheirShapesOnThePage() {
        openRow(str(R.string.hiddenApps));
        assertIconsShow(hiddenapps.BackClickListener.class, ShowAppListClickListener.class, MenuClickListener.class);
        lockWith("1234", "7");
        openRow("Locked Apps");
        press("1234");
        assertIconsShow(DismissListener.class, ChangePasswordListener.class);
    }

    // ---- the user's side: settings rows, keys, lists, texts ----

    /** In each icon's box a part stands out from the page (contrast 3:1 or more), so a shape shows, not a square. */
    private void assertIconsShow(Class<?>... types) {
        // Lays out and draws the whole window into one bitmap, then checks each icon's pixels in
        // it.
        View window = layOut(launcher);
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        for (Class<?> type : types) {
            View icon = withListener(overlay(), type);
            int[] at = new int[2];
            icon.getLocationInWindow(at);
            // The page colour is sampled one pixel inside the icon's top-left corner, in its
            // padding.
            int page = screen.getPixel(at[0] + 1, at[1] + 1);
            int shown = 0;
            int box = 0;
            for (int x = at[0] + icon.getPaddingLeft(); x < at[0] + icon.getWidth() - icon.getPaddingRight(); x++) {
                for (int y = at[1] + icon.getPaddingTop(); y < at[1] + icon.getHeight() - icon.getPaddingBottom(); y++) {
                    box++;
                    // Contrast 3 or more against that sample counts as a drawn pixel.
                    if (ColorUtils.calculateContrast(screen.getPixel(x, y), page) >= 3) {
                        shown++;
                    }
                }
            }
            // Drawn pixels must be more than a tenth and fewer than nine tenths of the content
            // box: for 1600 pixels, 161 to 1439. A blank box or a filled square fails.
            assertTrue(type.getSimpleName() + ": " + shown + " of " + box, shown > box / 10 && shown < box * 9 / 10);
        }
    }


    private void back() {
        // Idling after back lets the popped page's removal and the revealed page's updates run.
        launcher.onBackPressed();
        Host.idle();
    }

    /**
     * Sets the same three prefs the setup flow saves, so locked-apps pages ask for this PIN.
     */
    private void lockWith(String pin, String answer) {
        prefs().putString(R.string.pref_key__saved_password, pin);
        prefs().putString(R.string.pref_key__saved_security_answer, answer);
        prefs().putBoolean(R.string.pref_key__is_app_lock_done, true);
    }

    /** Builds the settings page directly (its opening check stays closed) and taps a row. */
    private void openRow(String title) {
        // The page goes into the overlay under the "SETTING" tag, and its row is then tapped by
        // title.
        LauncherUtils.showOverlay(new SettingsPage().buildView(), "SETTING");
        tap(title);
    }

    private void press(String keys) {
        for (char c : keys.toCharArray()) {
            // Each digit key is found by the text it shows.
            tap(String.valueOf(c));
        }
    }

    /** Taps the view showing text; keys take the tap on their cell, the text's parent. */
    private void tap(String text) {
        key(text).performClick();
        Host.idle();
    }

    /**
     * Climbs from the matching text view through its parents to the first one with a click
     * listener.
     */
    private View key(String text) {
        View v = find(overlay(), text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    private void tapListener(Class<?> type) {
        View v = withListener(overlay(), type);
        assertNotNull("no view has a " + type.getSimpleName(), v);
        v.performClick();
        Host.idle();
    }

    private void answer(String text) {
        // The topmost visible EditText in the overlay takes the answer.
        EditText input = (EditText) find(overlay(), EditText.class::isInstance);
        assertNotNull(input);
        input.setText(text);
    }

    private View homeIcon(String component) {
        // A home icon is recognised by an ItemClickListener whose item carries the component,
        // whatever its label.
        View v = find(launcher.getWindow().getDecorView(), i -> shadowOf(i).getOnClickListener() instanceof ItemClickListener
                && component.equals(((ItemClickListener) shadowOf(i).getOnClickListener()).item.componentName));
        assertNotNull(v);
        return v;
    }

    /** A picker row of the app titled title; its click listener flips the checkbox. */
    private View row(RecyclerView list, String title) {
        // Laying out first makes the recycler bind its rows; only rows on screen are searched.
        layOut(launcher);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            if (title.equals(((AppLabelView) row.getChildAt(0)).app.title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Taps the middle of the row's app icon and name through the window, as a finger does. */
    private void tapLabel(View row) {
        View label = ((ViewGroup) row).getChildAt(0);
        int[] at = new int[2];
        label.getLocationInWindow(at);
        // Dispatching through the decor view sends the tap through the same touch handling a
        // finger would, not just the row's click listener.
        Views.tap(launcher.getWindow().getDecorView(), at[0] + label.getWidth() / 2f, at[1] + label.getHeight() / 2f);
        Host.idle();
    }

    private AppIconView hiddenCell(String title) {
        layOut(launcher);
        // The grid must be visible, because find and the lookup below see only shown views.
        RecyclerView grid = launcher.hiddenAppsScreen.hiddenAppsList;
        assertEquals(View.VISIBLE, grid.getVisibility());
        for (int i = 0; i < grid.getChildCount(); i++) {
            AppIconView cell = (AppIconView) grid.getChildAt(i);
            if (title.equals(cell.app.title)) {
                return cell;
            }
        }
        throw new AssertionError("no hidden app " + title);
    }

    /** Presses inside the cell's icon frame for holdMs, then lets go. */
    private void touch(AppIconView cell, long holdMs) {
        // Centre of the icon frame: half the inset plus half the inner size across, and the inner
        // top plus half down.
        float x = cell.inset / 2f + cell.innerSize / 2f;
        float y = cell.innerTop + cell.innerSize / 2f;
        // Both events share one down time and the up is stamped holdMs later, so the cell measures
        // the hold as holdMs.
        long now = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now + holdMs, MotionEvent.ACTION_UP, x, y, 0));
        Host.idle();
    }

    private ViewGroup overlay() {
        return launcher.overlayContainer;
    }

    private static RecyclerView list(View root) {
        // The topmost visible RecyclerView in the tree.
        return (RecyclerView) find(root, RecyclerView.class::isInstance);
    }

    private static View find(View root, String text) {
        // Edit fields are skipped so typed text is never taken for a label or key.
        return find(root, v -> v instanceof TextView && !(v instanceof EditText) && text.contentEquals(((TextView) v).getText()));
    }

    private static View withListener(View root, Class<?> type) {
        // The shadow exposes each view's click listener so it can be matched by type.
        return find(root, v -> type.isInstance(shadowOf(v).getOnClickListener()));
    }

    /** The last shown view (the topmost one) that matches. */
    private static View find(View v, Predicate<View> match) {
        // Any view that is not VISIBLE is skipped with its whole subtree, so hidden pages never
        // match.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A parent is tested before its children.
        if (match.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // Children are searched last to first, so the topmost overlay wins among siblings.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) v).getChildAt(i), match);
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

    private String str(int id) {
        // Labels are read from resources, so lookups follow the app's strings.
        return launcher.getString(id);
    }
}
