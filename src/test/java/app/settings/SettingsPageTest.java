/*
 * Drives the launcher's settings page the way a user does, using Robolectric: each test opens the
 * page, taps a row found through its SettingsClickListener, then checks what the launcher shows on
 * top, what AppPrefs stores, and whether a new Launcher.instance replaced the old one. The
 * launcher and page fields are shared by every helper and go stale after any restart, so
 * openSettings() and restarted() must refresh them before the next row is tapped. Host.idle()
 * follows each step so that posted work has run before anything is asserted.
 */
package app.settings;

import static com.misatix.Views.all;
import static com.misatix.Views.draw;
import static com.misatix.Views.find;
import static com.misatix.Views.layOut;
import static com.misatix.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.lw.misatix.notificationcount.NLService;
import com.misatix.DeviceWallpaper;
import com.misatix.Host;
import com.misatix.Launcher;
import com.misatix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.data.AppPrefs;
import app.data.LauncherUtils;
import app.grid.GridColumnsSlider;
import app.grid.GridPreviewView;
import app.iconpadding.IconPaddingSlider;
import app.data.MusicController;

/**
 * The settings page and the pages its rows open. The page is built directly, as
 * LauncherUtils.showSettings does behind its settingsCode check (which stays closed).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {
    /**
     * The launcher being driven; a restart replaces Launcher.instance, so after one this field is
     * only current again once restarted() or openSettings() has reassigned it.
     */
    private Launcher launcher;
    /**
     * The settings page on screen; openSettings builds a new one each time, so container and
     * overlay always belong to the view currently shown.
     */
    private SettingsPage page;

    @Before
    public void setUp() {
        // Host.start() brings the launcher up; openSettings then reads Launcher.instance again,
        // which this call has just set.
        launcher = Host.start().get();
        openSettings();
    }

    private void openSettings() {
        // Read from the static instance rather than kept, because a restart earlier in a test
        // leaves the field pointing at the stopped launcher.
        launcher = Launcher.instance;
        page = new SettingsPage();
        // Pushed under the back-stack key "SETTING", which a back press later pops to remove the
        // overlay.
        LauncherUtils.showOverlay(page.buildView(), "SETTING");
        // Lets work posted while the view was built run, so the rows exist before any lookup.
        Host.idle();
    }

    /**
     * Walks every descendant and keeps those whose click listener is a SettingsClickListener; that
     * listener's action field is the row's key. Returns an empty list when nothing matches.
     */
    private static List<View> rows(View root) {
        List<View> rows = new ArrayList<>();
        for (View v : all(root)) {
            if (shadowOf(v).getOnClickListener() instanceof SettingsClickListener) {
                rows.add(v);
            }
        }
        return rows;
    }

    /** Taps the settings row of the key, as the user does; returns what the launcher shows on top. */
    private View tapRow(String key) {
        // Clicks the first row whose key equals the argument. Idling afterwards lets posted
        // navigation finish, so child 0 of overlayContainer is the page the row opened. An unknown
        // key fails with AssertionError instead of returning null.
        for (View row : rows(page.container)) {
            if (((SettingsClickListener) shadowOf(row).getOnClickListener()).action.equals(key)) {
                row.performClick();
                Host.idle();
                return launcher.overlayContainer.getChildAt(0);
            }
        }
        throw new AssertionError("no row " + key);
    }

    private static void touch(View v, int action, float x) {
        // A single synthetic event at the view's vertical centre, with down time, event time and
        // meta state all 0. The sliders here get only MOVE and UP events, never a DOWN.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, v.getHeight() / 2f, 0));
    }

    private Launcher restarted(Launcher before) {
        Host.idle();
        // Fails unless idling has put a new launcher in place of the given one. Callers store the
        // returned instance because the old one no longer owns the screen.
        assertNotSame("the launcher restarts", before, Launcher.instance);
        return Launcher.instance;
    }

    @Test
    public void pageHasOneLabelledRowPerKeyAndBackClosesIt() {
        List<String> keys = new ArrayList<>();
        for (View row : rows(page.container)) {
            keys.add(((SettingsClickListener) shadowOf(row).getOnClickListener()).action);
            // Every row must carry a non-empty label and end in the setting_arrow image, which is
            // identified by the resource the drawable was created from.
            TextView label = find(row, TextView.class);
            assertFalse(label.getText().toString().isEmpty());
            android.widget.ImageView arrow = find(row, android.widget.ImageView.class);
            assertEquals(R.drawable.setting_arrow, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        }
        // A set comparison ignores order but would hide a key listed twice; the size check that
        // follows catches that case.
        assertEquals(new HashSet<>(Arrays.asList("LOCKED_APPS", "ICON_SETTINGS", "WIDGET", "DARKMODE",
                "THEME_COLOR", "NOTIFICATION", "GRID_SIZE", "WALLPAPER", "FONT", "ICONPACK", "RESET", "FB", "VS",
                "RS", "PP", "TM", "HIDDEN_APPS", "THEME", "GALLERY", "DEFAULT_LAUNCHER", "PRIVACY_SETTINGS",
                "TIME_FORMAT", "WEATHER", "RESTART")), new HashSet<>(keys));
        assertEquals(24, keys.size());
        withText(page.container, launcher.getString(R.string.iconSetting));
        withText(page.container, launcher.getString(R.string.hiddenApps));
        assertEquals("SETTING", Launcher.backStack.peek());

        // The back press pops "SETTING" and takes the page's view out of the overlay container.
        launcher.onBackPressed();
        assertTrue(Launcher.backStack.isEmpty());
        assertEquals(0, launcher.overlayContainer.getChildCount());
    }

    @Test
    public void iconPaddingAndGridSlidersApplyLiveAndPersist() {
        View iconPage = tapRow("ICON_SETTINGS");
        IconPaddingSlider padding = find(iconPage, IconPaddingSlider.class);
        // Lays the slider out at 1000 by 250 and draws it once, so its track has a width before
        // any touch position means anything.
        draw(layOut(padding, 1000, 250));
        // A move to x = 999, near the right end, changes the live launcher's padding to 0.4 at
        // once. The UP that follows writes it to AppPrefs.
        touch(padding, MotionEvent.ACTION_MOVE, 999);
        assertEquals(0.4f, launcher.iconPadding, 0f);
        touch(padding, MotionEvent.ACTION_UP, 999);
        assertEquals(0.4f, AppPrefs.instance.getFloat(R.string.pref_key__icon_padding, 0f), 0f);
        launcher.onBackPressed();
        // Leaving the icon page restarts the launcher; the padding read back on the new instance
        // shows the preference is applied on start.
        launcher = restarted(launcher);
        assertEquals(0.4f, launcher.getIconPadding(), 0f);

        // The restart also replaced the page, so settings are rebuilt before the next row is
        // tapped.
        openSettings();
        View gridPage = tapRow("GRID_SIZE");
        GridColumnsSlider grid = find(gridPage, GridColumnsSlider.class);
        GridPreviewView preview = find(gridPage, GridPreviewView.class);
        // The preview's height must stay below the screen height both before and after the column
        // change.
        assertTrue("the preview's rows of icons fit the screen", preview.getLayoutParams().height < launcher.screenHeight);
        draw(layOut(grid, 1000, 250));
        int before = launcher.cellWidth;
        // x = 1 on a 1000-wide slider is its far left end; the assertions below expect this drag
        // to end at 4 columns.
        touch(grid, MotionEvent.ACTION_MOVE, 1);
        assertTrue(preview.getLayoutParams().height < launcher.screenHeight);
        touch(grid, MotionEvent.ACTION_UP, 1);
        assertEquals(4, grid.gridColumns);
        assertEquals(4, AppPrefs.instance.getInt(R.string.pref_key__grid_col, 0));
        // cellWidth is compared with its value from before the drag, since fewer columns must give
        // wider cells.
        assertTrue("wider cells for fewer columns", launcher.cellWidth > before);
        launcher.onBackPressed();
        launcher = restarted(launcher);
        // getColCount divided by defaultSpan gives back 4, so the restored count is held as
        // columns times defaultSpan.
        assertEquals(4, launcher.getColCount() / launcher.defaultSpan);
    }

    @Test
    public void fontSizeLargeRestylesAndPersists() {
        View fontPage = tapRow("FONT");
        TextView sample = withText(fontPage, launcher.getString(R.string.sample_text));
        // The sample's size before Large is chosen; Large must enlarge it in place, without a
        // restart.
        float small = sample.getTextSize();
        withText(fontPage, launcher.getString(R.string.large)).performClick();
        assertEquals(4, launcher.fontSize);
        assertEquals(4, AppPrefs.instance.getInt(R.string.pref_key__font_size, 0));
        assertTrue(sample.getTextSize() > small);

        openSettings();
        // Restarts through the settings RESTART row. The "Yes" text sits inside its button, so the
        // click goes to the text's parent.
        tapRow("RESTART");
        ((View) withText(page.overlay, launcher.getString(R.string.yes)).getParent()).performClick();
        launcher = restarted(launcher);
        // Expected label size: 11 dp plus font size 4 gives 15 dp, converted to pixels. The int
        // cast means the home labels' paint must hold that size truncated to whole pixels.
        float drawerLabel = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 11 + 4,
                launcher.getResources().getDisplayMetrics());
        assertEquals("home labels follow the font size as the drawer's do", (int) drawerLabel,
                all(launcher.appPager, com.misatix.AppIconView.class).get(0).labelPaint.getTextSize(), 0f);
    }

    @Test
    public void iconPackListsPacksReskinsIconsAndSetsIconColour() {
        // Installs a pack and registers it for the "org.adw.launcher.THEMES" action; the icon pack
        // page must then list it as "Neon Pack".
        Host.install("com.example.pack/.Pack", "Neon Pack");
        shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(
                ComponentName.unflattenFromString("com.example.pack/.Pack"), new IntentFilter("org.adw.launcher.THEMES"));
        View packPage = tapRow("ICONPACK");
        withText(packPage, launcher.getString(R.string.system_icon));
        String settingsApp = "com.android.settings/com.android.settings.Settings";
        // With no pack chosen, the system settings app's icon carries no colour filter.
        assertNull("the theme's system icons", MusicController.getAppLoader().getIcon(settingsApp).getColorFilter());

        ((View) withText(packPage, launcher.getString(R.string.white_icon)).getParent()).performClick();
        // The white option stores the launcher's own package with "white_appfilter", and the tint
        // then shows as a colour filter on the icon.
        Host.idle();
        assertEquals(launcher.getPackageName(), AppPrefs.instance.getIconPackName());
        assertEquals("white_appfilter", AppPrefs.instance.getIconpackXmlName());
        assertNotNull("the white pack's appfilter tints its icon", MusicController.getAppLoader().getIcon(settingsApp).getColorFilter());

        ((View) withText(packPage, "Neon Pack").getParent()).performClick();
        // Choosing the installed pack stores its package and "appfilter.xml", and the icon loses
        // the white tint.
        Host.idle();
        assertEquals("com.example.pack", AppPrefs.instance.getIconPackName());
        assertEquals("appfilter.xml", AppPrefs.instance.getIconpackXmlName());
        assertNull(MusicController.getAppLoader().getIcon(settingsApp).getColorFilter());
        ((View) withText(packPage, launcher.getString(R.string.white_icon)).getParent()).performClick();
        // White icons are chosen again because the colour row checked next is expected to be
        // visible with them.
        Host.idle();

        // the colour row: "+" (the cell holding the add icon) opens the picker; OK sets the icon colour
        View plus = null;
        // Finds the image created from R.drawable.add; its parent is the clickable "+" cell. If
        // several matched, the last would win. If none matched, plus stays null and the visibility
        // check fails.
        for (android.widget.ImageView v : all(packPage, android.widget.ImageView.class)) {
            if (shadowOf(v.getDrawable()).getCreatedFromResId() == R.drawable.add) {
                plus = (View) v.getParent();
            }
        }
        // The colour row is the grandparent of the "+" cell.
        assertEquals(View.VISIBLE, ((View) plus.getParent().getParent()).getVisibility());
        plus.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // Pressing OK without touching the picker stores "00FF00" both on the launcher and in
        // AppPrefs.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("00FF00", launcher.getWhiteIconColor());
        assertEquals("00FF00", AppPrefs.instance.getString(R.string.pref_key__white_icon_color, ""));
    }

    @Test
    public void themeListPreviewAndApplyRestarts() throws Exception {
        // The same far-left drag as in the slider test changes the grid before a theme is chosen,
        // so the column count checked after the theme's restart is not simply left over from the
        // start.
        GridColumnsSlider grid = find(tapRow("GRID_SIZE"), GridColumnsSlider.class);
        draw(layOut(grid, 1000, 250));
        touch(grid, MotionEvent.ACTION_MOVE, 1);
        touch(grid, MotionEvent.ACTION_UP, 1);
        openSettings();
        View listPage = tapRow("THEME");
        RecyclerView list = find(listPage, RecyclerView.class);
        assertEquals(18, list.getAdapter().getItemCount());
        // The RecyclerView creates its item views only once it is laid out and drawn, here at full
        // screen size.
        draw(layOut(list, launcher.screenWidth, launcher.screenHeight));
        View first = list.getChildAt(0);
        assertNotNull(find(first, android.widget.ImageView.class).getDrawable());
        first.performClick();
        View preview = launcher.overlayContainer.getChildAt(0);
        assertEquals("APPLY_THEME", Launcher.backStack.peek());
        // The theme number is read from the item's tag. It names the "Apply Theme N" button and is
        // what AppPrefs must hold afterwards.
        int theme = (int) first.getTag(R.string.TAG_THEME_NUMBER);
        ((View) withText(preview, "Apply Theme " + theme).getParent()).performClick();
        // The Apply button only asks for confirmation; "Yes" is what restarts the launcher.
        withText(preview, launcher.getString(R.string.do_you_want_apply_theme));
        Launcher before = launcher;
        withText(preview, launcher.getString(R.string.yes)).performClick();
        assertEquals("the theme's columns outlast the restart", 24, restarted(before).getColCount());
        assertEquals(theme, AppPrefs.instance.getInt(R.string.pref_key__theme_number, 0));
    }

    @Test
    public void themeColourSwatchSetsColourAndMoreOpensPicker() {
        View colourPage = tapRow("THEME_COLOR");
        List<View> swatches = new ArrayList<>();
        for (View v : all(colourPage)) {
            // Swatches are recognised by their ThemeColorSwatchClickListener, not by position in
            // the layout.
            if (shadowOf(v).getOnClickListener() instanceof theme.ThemeColorSwatchClickListener) {
                swatches.add(v);
            }
        }
        assertEquals(35, swatches.size());
        // The "More" label joined to the theme colour label with a space opens a picker dialog,
        // which is dismissed so it does not cover the swatch tap.
        withText(colourPage, launcher.getString(R.string.more) + " " + launcher.getString(R.string.themeColor)).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        Launcher before = launcher;
        // Tapping the first swatch restarts the launcher, and the new instance reports "FF0000".
        swatches.get(0).performClick();
        launcher = restarted(before);
        assertEquals("FF0000", launcher.getThemeColor());
    }

    @Test
    public void darkModeRadiosSwitchAndPersist() {
        tapRow("DARKMODE");
        // Radio order as the assertions show: index 0 turns dark mode off, index 1 turns it on and
        // starts checked.
        List<CompoundButton> radios = all(page.overlay, CompoundButton.class);
        assertTrue("dark is the default", radios.get(1).isChecked());
        Launcher before = launcher;
        radios.get(0).performClick();
        // The new instance is not kept in the field here; openSettings below reassigns it.
        restarted(before);
        assertFalse(AppPrefs.instance.isDarkMode());

        openSettings();
        tapRow("DARKMODE");
        radios = all(page.overlay, CompoundButton.class);
        assertTrue(radios.get(0).isChecked());
        assertFalse(radios.get(1).isChecked());
    }

    @Test
    public void wallpaperGridApplyAndGalleryCrop() throws Exception {
        View grid = tapRow("WALLPAPER");
        RecyclerView list = find(grid, RecyclerView.class);
        assertEquals(114, list.getAdapter().getItemCount());
        draw(layOut(list, launcher.screenWidth, launcher.screenHeight));
        // Item 2 is stored as wallpaper number 3, so stored numbers count from 1 while adapter
        // positions count from 0.
        list.getChildAt(2).performClick();
        View panel = launcher.overlayContainer.getChildAt(0);
        assertEquals("APPLY_WALLPAPER", Launcher.backStack.peek());
        // Clearing the static wallpaper first makes the non-null check below prove that Apply set
        // it.
        DeviceWallpaper.wallpaper = null;
        ((View) withText(panel, launcher.getString(R.string.apply)).getParent()).performClick();
        Host.idle();
        assertEquals(3, AppPrefs.instance.getWallpaperNumber());
        assertNotNull(DeviceWallpaper.wallpaper);

        openSettings();
        tapRow("GALLERY");
        Intent crop = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals("com.canhub.cropper.CropImageActivity", crop.getComponent().getClassName());
        // A non-null resolve shows the crop activity is declared for this package.
        assertNotNull("declared in the manifest", launcher.getPackageManager().resolveActivity(crop, 0));
        CropImageOptions options = crop.getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE).getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        assertTrue(options.fixAspectRatio);
        assertFalse("gallery only", options.imageSourceIncludeCamera);
        assertEquals(launcher.getResources().getDisplayMetrics().widthPixels, options.aspectRatioX);
        // Writes a real 8 by 8 PNG into the cache, so the callback gets a file it can decode.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DeviceWallpaper.wallpaper = null;
        // Feeds the callback a crop result directly, as the crop activity would on return,
        // carrying the picked file's Uri. The stored number then becomes -1 rather than a list
        // position.
        new app.launcher.WallpaperPickCallback(new Launcher.ConfigProvider(launcher)).onActivityResult(
                new CropImageView.CropResult(null, null, null, Uri.fromFile(picked), null, new float[8], null, null, 0, 1));
        assertEquals(-1, AppPrefs.instance.getWallpaperNumber());
        assertNotNull("the cropped image is the wallpaper", DeviceWallpaper.wallpaper);
    }

    @Test
    public void notificationSwitchShowsAccessAndOpensListenerSettings() {
        tapRow("NOTIFICATION");
        SwitchCompat toggle = find(page.overlay, SwitchCompat.class);
        assertFalse(toggle.isChecked());
        // The overlay is hidden so the row can be tapped again once access has been granted.
        page.hideOverlay();
        // Listing the listener's flattened component in the secure setting grants notification
        // access; the reopened page reads it and shows the switch on.
        Settings.Secure.putString(launcher.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(launcher, NLService.class).flattenToString());
        tapRow("NOTIFICATION");
        toggle = find(page.overlay, SwitchCompat.class);
        assertTrue(toggle.isChecked());
        withText(page.overlay, launcher.getString(R.string.enabled));
        // Tapping the switch opens the system listener settings instead of changing access itself.
        toggle.performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void rowsHandOnToSystemAndOtherPages() {
        // Registers system settings activities for both actions, so intents for them resolve in
        // the shadow package manager.
        for (String action : new String[]{Settings.ACTION_HOME_SETTINGS, Settings.ACTION_DATE_SETTINGS}) {
            ComponentName target = new ComponentName("com.android.settings", action);
            shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(target);
            shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(target, new IntentFilter(action));
        }
        // Pairs of row key and the action of the intent its tap starts. The key is the assertion
        // message, so a failure names the row.
        String[][] intents = {{"DEFAULT_LAUNCHER", Settings.ACTION_HOME_SETTINGS},
                {"TIME_FORMAT", Settings.ACTION_DATE_SETTINGS}, {"RS", Intent.ACTION_VIEW},
                {"FB", Intent.ACTION_SENDTO}, {"PP", Intent.ACTION_VIEW}, {"TM", Intent.ACTION_VIEW}};
        for (String[] row : intents) {
            // These rows start another activity and leave the page in place, so the loop goes on
            // to the next row without rebuilding it.
            tapRow(row[0]);
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals(row[0], row[1], started.getAction());
            if (row[0].equals("RS")) {
                assertEquals("market://details?id=com.lw.misatix", started.getDataString());
            }
        }

        // Each row opens a page inside the launcher under the given back-stack key. Settings are
        // reopened first because the previous page replaced the overlay.
        String[][] pages = {{"WIDGET", "WIDGET"}, {"WEATHER", "WEATHER"}, {"LOCKED_APPS", "SET_PASSWORD_VIEW"},
                {"HIDDEN_APPS", "HIDDEN_APP"}};
        for (String[] row : pages) {
            openSettings();
            tapRow(row[0]);
            assertEquals(row[1], Launcher.backStack.peek());
        }

        openSettings();
        tapRow("PRIVACY_SETTINGS");
        // The privacy row must leave at least one log entry under the "CONSENT" tag.
        assertFalse("the consent stand-in answers the handler", ShadowLog.getLogsForTag("CONSENT").isEmpty());
        tapRow("VS");
        withText(page.overlay, launcher.getString(R.string.app_name));
        withText(page.overlay, "Version 1.0");
        // The version dialog is hidden before the next row is tapped.
        page.hideOverlay();
        tapRow("RESET");
        withText(page.overlay, launcher.getString(R.string.are_you_sure));
        ((View) withText(page.overlay, launcher.getString(R.string.no)).getParent()).performClick();
        // Answering "No" to the reset question empties the overlay without a restart.
        assertEquals(0, page.overlay.getChildCount());
        tapRow("RESTART");
        withText(page.overlay, launcher.getString(R.string.do_you_want_restart_launcher));
        Launcher before = launcher;
        ((View) withText(page.overlay, launcher.getString(R.string.yes)).getParent()).performClick();
        restarted(before);
    }
}
