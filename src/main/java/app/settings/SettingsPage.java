/*
 * Builds the launcher's settings screen in code and runs its confirm popups. buildView calls
 * initLayout, makes itself Launcher.currentPage, adds a header row, then fills a scrolling list
 * with one addSettingRow per key. createPopup builds a full-screen layer with a centred card, and
 * addPopupButton places buttons along the card's bottom edge; the reset and about dialogs combine
 * the two. Popups close through hideOverlay. isReady and isActive read the overlay's visibility to
 * decide whether back closes a popup or leaves the page.
 */
package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.misatix.Launcher;
import com.misatix.R;

import app.data.LauncherUtils;
import app.settings.wallpaper.LauncherBackClickListener;
import callback.StateChecker;
import ui.launcher.LauncherSettingsPanel;

/**
 * The launcher settings list. Every row hands its key to a SettingsClickListener; popups opened
 * from a row are shown in this page's overlay.
 */
public final class SettingsPage extends LauncherSettingsPanel implements StateChecker {

    /**
     * A copy of lineColor taken in buildView. createPopup passes it to the card's rounded
     * background, and it stays null until buildView has run.
     */
    public String accentColor;
    public StateChecker themeMode;

    public final View buildView() {
        // Runs before anything below reads container or the size and font fields.
        initLayout();
        Launcher.instance.currentPage = this;
        this.accentColor = lineColor;
        this.themeMode = this;

        LinearLayout content = new LinearLayout(launcherContext);
        content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        content.setOrientation(LinearLayout.VERTICAL);
        // Top padding keeps the list below the header row added next.
        content.setPadding(0, rowHeight + headerHeight, 0, 0);
        container.addView(content);

        addRow(launcherContext.getResources().getString(R.string.popup_setting));
        // Set after addRow, which adds the header row this arrow belongs to.
        arrowIcon.setOnClickListener(new LauncherBackClickListener());

        ScrollView scrollView = new ScrollView(launcherContext);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        content.addView(scrollView);
        LinearLayout list = new LinearLayout(launcherContext);
        // WRAP_CONTENT height lets the list grow past the screen so the ScrollView can scroll it.
        list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);

        // Rows appear in call order. Each key string is what SettingsClickListener receives, so a
        // key must match one it handles. The literal titles do not follow the locale the way the
        // getString ones do.
        addSettingRow(list, "THEME", getString(R.string.themes));
        addSettingRow(list, "THEME_COLOR", getString(R.string.themeColor));
        addSettingRow(list, "WALLPAPER", getString(R.string.wallpaper));
        addSettingRow(list, "GALLERY", "Wallpaper from Gallery");
        addSettingRow(list, "ICONPACK", getString(R.string.icon_pack));
        addSettingRow(list, "ICON_SETTINGS", getString(R.string.iconSetting));
        addSettingRow(list, "GRID_SIZE", getString(R.string.gridSize));
        addSettingRow(list, "FONT", getString(R.string.font_size));
        addSettingRow(list, "DARKMODE", getString(R.string.dark_mode));
        addSettingRow(list, "WIDGET", getString(R.string.add_widget));
        addSettingRow(list, "WEATHER", "Weather");
        addSettingRow(list, "NOTIFICATION", getString(R.string.notification));
        addSettingRow(list, "HIDDEN_APPS", getString(R.string.hiddenApps));
        addSettingRow(list, "LOCKED_APPS", getString(R.string.lockedApps));
        addSettingRow(list, "DEFAULT_LAUNCHER", "Default Launcher");
        addSettingRow(list, "TIME_FORMAT", "Date & Time");
        addSettingRow(list, "RESTART", "Restart Launcher");
        addSettingRow(list, "RESET", "Reset Launcher");
        addSettingRow(list, "PRIVACY_SETTINGS", "Privacy Settings");
        addSettingRow(list, "PP", getString(R.string.privacy_policy));
        addSettingRow(list, "TM", getString(R.string.terms_of_use));
        addSettingRow(list, "RS", "Rate Us");
        addSettingRow(list, "FB", "Feedback");
        addSettingRow(list, "VS", "Version");
        return container;
    }

    /**
     * Reads launcherContext's resources; an id with no string resource throws
     * Resources.NotFoundException.
     */
    public final String getString(int resId) {
        return launcherContext.getResources().getString(resId);
    }

    /**
     * One full-width row with its title, an arrow at its end and a divider underneath. A tap runs
     * the row's key.
     */
    public final void addSettingRow(LinearLayout list, String key, String title) {
        RelativeLayout row = new RelativeLayout(launcherContext);
        row.setLayoutParams(new LinearLayout.LayoutParams(width, rowHeight));
        row.setBackgroundColor(Color.TRANSPARENT);
        TextView titleView = new TextView(launcherContext);
        // The title spans the full width and runs under the arrow. The arrow is added later, so it
        // draws on top.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleView.setLayoutParams(titleParams);
        // Insets both ends by three times strokeWidth; for example, strokeWidth 4 gives 12 px.
        titleView.setPadding(strokeWidth * 3, 0, strokeWidth * 3, 0);
        titleView.setText(title);
        LauncherUtils.styleText(titleView, 16, fontSize, fontName, typeface, Typeface.NORMAL);
        row.addView(titleView);
        ImageView arrow = new ImageView(launcherContext);
        // A square arrow a third of the row height; for example, rowHeight 150 gives 50 px.
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(rowHeight / 3, rowHeight / 3);
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowParams.rightMargin = strokeWidth * 3;
        arrow.setLayoutParams(arrowParams);
        arrow.setImageResource(R.drawable.setting_arrow);
        row.addView(arrow);
        // The cast below requires the divider's layout params to be RelativeLayout params, or it
        // throws ClassCastException. ALIGN_PARENT_BOTTOM pins the line to the row's bottom edge.
        RelativeLayout divider = createDivider();
        ((RelativeLayout.LayoutParams) divider.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        row.addView(divider);
        // A new listener per row binds its key. The title and arrow are not clickable, so taps on
        // them reach the row.
        row.setOnClickListener(new SettingsClickListener(this, key));
        list.addView(row);
    }

    /**
     * A line of the given width, 3 px high, in dividerColor.
     */
    public final View createLine(int lineWidth) {
        View line = new View(launcherContext);
        line.setLayoutParams(new RelativeLayout.LayoutParams(lineWidth, 3));
        line.setBackgroundColor(Color.parseColor("#" + dividerColor));
        return line;
    }

    /**
     * Full-screen layer with a centred popup holding a bold title and a message. Tapping outside
     * the popup closes it. The popup is child 0 of the returned layer.
     */
    public final RelativeLayout createPopup(String title, String message) {
        // Sizes scale with the screen. Width 1080 gives padding 27, a 900 by 450 card, title and
        // message 765 wide, and a title top margin of 60.
        int padding = width / 40;
        int popupWidth = width - (width / 6);
        int popupHeight = (popupWidth * 50) / 100;
        RelativeLayout layer = new RelativeLayout(launcherContext);
        layer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        layer.setOnClickListener(v -> hideOverlay());

        RelativeLayout popup = new RelativeLayout(launcherContext);
        RelativeLayout.LayoutParams popupParams = new RelativeLayout.LayoutParams(popupWidth, popupHeight);
        popupParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        popup.setLayoutParams(popupParams);
        // Clickable, so taps on the card are consumed there and never reach the layer's closing
        // listener.
        popup.setClickable(true);
        LauncherUtils.setRoundedGroupBackground(popup, accentColor, "FFFFFF", 0, padding * 3);
        layer.addView(popup);

        TextView titleView = new TextView(launcherContext);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams((popupWidth * 85) / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(padding, popupWidth / 15, padding, padding);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setText(title);
        LauncherUtils.styleText(titleView, 18, fontSize, fontName, typeface, Typeface.BOLD);
        popup.addView(titleView);

        TextView messageView = new TextView(launcherContext);
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams((popupWidth * 85) / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centred in the card on both axes, independent of where the title sits.
        messageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        messageView.setLayoutParams(messageParams);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        messageView.setText(message);
        LauncherUtils.styleText(messageView, 14, fontSize, fontName, typeface, Typeface.NORMAL);
        // Text longer than two lines is cut off.
        messageView.setMaxLines(2);
        popup.addView(messageView);
        return layer;
    }

    /**
     * Adds a text button of the given width to the bottom of the popup, left or right aligned.
     */
    public final void addPopupButton(RelativeLayout popup, String text, int buttonWidth, boolean right, View.OnClickListener listener) {
        RelativeLayout button = new RelativeLayout(launcherContext);
        // The height is 8% of the screen height by integer division; for example, a 1920 px screen
        // gives 153 px.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonWidth, (height * 8) / 100);
        // Bottom-aligned inside the card. Without right it sits at the left edge, so two
        // half-width buttons fill the bottom side by side.
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (right) {
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        button.setLayoutParams(buttonParams);
        TextView label = new TextView(launcherContext);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        label.setLayoutParams(labelParams);
        label.setText(text);
        LauncherUtils.styleText(label, 18, fontSize, "0c9ef7", typeface, Typeface.NORMAL);
        button.addView(label);
        // The listener sits on the whole button area, not just on the label.
        button.setOnClickListener(listener);
        popup.addView(button);
    }

    /**
     * Yes reapplies the current theme, which restores its default home layout and settings, then
     * restarts the launcher.
     */
    public final View createResetDialog() {
        RelativeLayout layer = createPopup(getString(R.string.are_you_sure), "Reset the launcher to the theme's default layout?");
        RelativeLayout popup = (RelativeLayout) layer.getChildAt(0);
        // Each button is half the card's width, for example 450 of 900, one on the left and one on
        // the right.
        int buttonWidth = popup.getLayoutParams().width / 2;
        addPopupButton(popup, getString(R.string.yes), buttonWidth, false, v -> {
            // The theme number comes from preferences and falls back to 13 when none is stored.
            LauncherUtils.applyTheme(launcher, theme.getInt(R.string.pref_key__theme_number, 13), theme);
            LauncherUtils.hideOverlay();
            Launcher.instance.restartLauncher();
        });
        // No only closes this popup and leaves settings untouched.
        addPopupButton(popup, getString(R.string.no), buttonWidth, true, v -> hideOverlay());
        return layer;
    }

    public final View createAboutDialog() {
        // Keeps its initial value if the lookup throws; the exception is only logged.
        String version = "";
        try {
            version = launcher.getPackageManager().getPackageInfo(launcher.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        RelativeLayout layer = createPopup(getString(R.string.app_name), "Version " + version);
        RelativeLayout popup = (RelativeLayout) layer.getChildAt(0);
        // A single OK button spanning the full card width.
        addPopupButton(popup, getString(R.string.ok), popup.getLayoutParams().width, false, v -> hideOverlay());
        return layer;
    }

    /**
     * Opens a mail app with the app name as subject; nothing happens if none is installed.
     */
    public static void sendFeedback(SettingsPage page) {
        // A mailto: URI with no address limits the intent to apps that handle mail and leaves the
        // recipient empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, page.getString(R.string.app_name));
        try {
            getActivity(page).startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposes the page's launcher as the Activity that intents are started from.
     */
    public static Activity getActivity(SettingsPage page) {
        return page.launcher;
    }

    /**
     * Ready while no popup is open over the list.
     */
    @Override
    public final boolean isReady() {
        return overlay.getVisibility() != View.VISIBLE;
    }

    /**
     * Back closes an open popup, else leaves settings.
     */
    @Override
    public final boolean isActive() {
        // With no popup open, Launcher.handleBack's result is returned unchanged.
        if (isReady()) {
            return Launcher.instance.handleBack();
        }
        // With a popup open, back only hides it and reports the press as handled.
        hideOverlay();
        return true;
    }
}
