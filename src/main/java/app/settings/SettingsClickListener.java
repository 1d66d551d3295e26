/*
 * Turns a click on a settings row into the action named by the string fixed at construction. Most
 * cases build a page or popup on the spot and hand its root view to SettingsPage.showOverlay or to
 * LauncherUtils.showOverlay with a tag. The other cases start a system screen, a store or web
 * link, an image crop request or the privacy consent form. Popup sizes come from page.width.
 * Several pages are stored in Launcher.instance.currentPage before they are shown, so the static
 * launcher instance and the SettingsPage fields are the state the cases read. Choices made inside
 * the popups go to small listener classes that are built here and given the page.
 */
package app.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.google.android.ump.UserMessagingPlatform;
import com.misatix.Launcher;
import com.misatix.R;
import com.lw.misatix.notificationcount.NLService;

import java.util.ArrayList;
import java.util.Objects;

import app.lock.PasswordSetupFragment;
import app.lock.PinLockFragment;
import app.layout.AppSlot;
import app.data.AppConstants;
import app.data.LauncherUtils;
import text.TextStyler;
import com.canhub.cropper.CropImageContractOptions;
import crypto.TextCrypto;
import theme.ThemeColorPage;
import theme.ThemeColorBackClickListener;
import theme.ThemeColorSwatchClickListener;
import theme.ThemeColorMoreClickListener;
import app.theme2.ThemeListPage;
import app.theme2.ThemeAdapter;
import app.theme2.LauncherClickListener;
import app.grid.GridPreviewView;
import app.grid.GridColumnsSlider;
import app.grid.ClickActionListener;
import app.grid.ColumnsListenerAdapter;
import app.grid.LauncherGestureHandler;
import launcher.widgetpicker.WidgetPickerPage;
import app.iconpadding.IconSettingsPage;
import app.settings.wallpaper.WallpaperGridPage;
import settings.fontsize.FontSizeSettings;
import hiddenapps.HiddenAppsScreen;
import app.iconpack.ui.IconPackPanel;
import app.iconpack.ui.ShortcutClickListener;
import app.weather.WeatherPage;

/**
 * Each clickable setting row gets its own instance, with the shared page and its own action key. A
 * key that matches no case falls through the switch, and the click does nothing.
 */
public final class SettingsClickListener implements View.OnClickListener
{
    /**
     * Every case that builds a view inline reads its sizes, fonts, colors, preferences and
     * launcher context from this page. The dark-mode, notification and restart popups are also
     * passed to this page's showOverlay.
     */
    public final SettingsPage page;
    /**
     * The switch compares this key with String.equals, so it must match a case label exactly,
     * including letter case.
     */
    public final java.lang.String action;

    public SettingsClickListener(SettingsPage settingsActivity, java.lang.String str)
    {
        this.page = settingsActivity;
        this.action = str;
    }

    /**
     * Each click builds new views and listeners from scratch. Nothing is cached between clicks, so
     * opening the same entry twice creates two separate view trees.
     */
    @Override
    public final void onClick(android.view.View v)
    {
        java.lang.String actionName = this.action;
        // A switch on a null String would throw anyway. This makes the NullPointerException happen
        // up front, before any view is created.
        java.util.Objects.requireNonNull(actionName);
        switch (actionName) {
            case "LOCKED_APPS":

                SettingsPage pageLOCKED_APPS = this.page;

                // The stored app-lock flag chooses the screen. If setup is done, the PIN entry
                // view is shown under the locked-screen tag. Otherwise, including when the key was
                // never written (default false), the password setup view is shown.
                if (pageLOCKED_APPS.prefs.getBoolean(R.string.pref_key__is_app_lock_done, false)) {
                    // The null first argument and the "locked_app_fragment" key are passed
                    // straight to createPinView. That method decides what it does with them.
                    android.view.View lockedAppFragmentView = new PinLockFragment().createPinView(null, "locked_app_fragment");
                    LauncherUtils.showOverlay(lockedAppFragmentView, "LOCKED_SCREEN_VIEW");
                } else {
                    java.lang.String setPasswordView = "SET_PASSWORD_VIEW";
                    android.view.View passwordSetupView = new PasswordSetupFragment().buildPasswordSetupView();
                    LauncherUtils.showOverlay(passwordSetupView, setPasswordView);
                }

                break;
            case "ICON_SETTINGS":
                // A fresh IconSettingsPage is built on every click. Its root view is shown under
                // the "ICON_SETTING" tag, which differs from the case label.
                LauncherUtils.showOverlay(new IconSettingsPage().buildView(), "ICON_SETTING");
                break;

            case "WIDGET":
                LauncherUtils.showOverlay(new WidgetPickerPage().buildView(), "WIDGET");
                break;

            // Builds the light/dark popup: a full-screen backdrop holding a centered rounded card,
            // a title and a two-button RadioGroup.
            case "DARKMODE":
                SettingsPage pageDARKMODE = this.page;

                // All popup sizes derive from page width. With a width of 1080: padding is 27,
                // popup width is 1080 - 180 = 900, height is 900 * 85 / 100 = 765, and the title's
                // top margin is 900 / 15 = 60.
                int modePopUpPadding = pageDARKMODE.width / 40;
                int modePopUpWidth = (int) (pageDARKMODE.width - (pageDARKMODE.width / 6));
                int modePopUpHeight = (int) (modePopUpWidth * 85) / 100;
                int modeMargin = (int) modePopUpWidth / 15;

                // Top layout for showing overlay
                RelativeLayout modeOverlay = new RelativeLayout(this.page.launcher);
                // The backdrop fills the parent, so a tap anywhere outside the card reaches
                // DarkModeLayoutClickListener.
                modeOverlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                pageDARKMODE = this.page;
                modeOverlay.setOnClickListener(
                        new DarkModeLayoutClickListener(pageDARKMODE)
                );

                // Center layout over the screen
                RelativeLayout modePopupLayout = new RelativeLayout(this.page.launcher);
                RelativeLayout.LayoutParams modePopUpSetLayoutLayoutParams = new RelativeLayout.LayoutParams(modePopUpWidth, modePopUpHeight);
                modePopUpSetLayoutLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                modePopupLayout.setLayoutParams(modePopUpSetLayoutLayoutParams);
                // Making the card clickable lets it consume taps itself. Without this, a tap on
                // empty space inside the card would pass to the backdrop's listener.
                modePopupLayout.setClickable(true);
                // Draws the card's rounded background from the accent color and a white value. The
                // corner-related argument is padding * 3, which is 81 at width 1080.
                LauncherUtils.setRoundedGroupBackground(modePopupLayout, this.page.accentColor, "FFFFFF", 0, modePopUpPadding * 3);

                modeOverlay.addView(modePopupLayout);

                // Title
                TextView modePopUpTitle = new TextView(this.page.launcher);
                // The title width is set to modePopUpHeight (765 in the example), not the card
                // width.
                RelativeLayout.LayoutParams modePopUpTitleLayoutParams = new RelativeLayout.LayoutParams(modePopUpHeight, RelativeLayout.LayoutParams.WRAP_CONTENT);
                modePopUpTitleLayoutParams.setMargins(
                        modePopUpPadding, modeMargin, modePopUpPadding, modePopUpPadding
                );
                modePopUpTitle.setLayoutParams(modePopUpTitleLayoutParams);
                // This rule is added after setLayoutParams, but it mutates the same params object
                // before layout runs, so horizontal centering still takes effect.
                modePopUpTitleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                modePopUpTitle.setGravity(Gravity.CENTER_HORIZONTAL);

                TextStyler.setText(this.page.launcher, R.string.dark_mode, modePopUpTitle);
                LauncherUtils.styleText(modePopUpTitle, 20, this.page.fontSize, this.page.fontName, this.page.typeface, Typeface.BOLD);

                modePopupLayout.addView(modePopUpTitle);

                Launcher launcher2 = Launcher.instance;
                RadioGroup modePopUpSetting = new RadioGroup(launcher2);

                // The group is narrower than the card by six paddings (900 - 162 = 738 at width
                // 1080) and half the card's height tall (382).
                modePopUpSetting.setLayoutParams(new RadioGroup.LayoutParams(modePopUpWidth - (modePopUpPadding * 6), modePopUpHeight / 2));
                // The view has not been laid out yet, so its left and top are still 0, and
                // setX/setY act as plain offsets. The group starts 81 px in from the left and
                // 229.5 px down (30 percent of 765).
                modePopUpSetting.setX(modePopUpPadding * 3);
                modePopUpSetting.setY((modePopUpHeight * 30) / 100.0f);
                modePopUpSetting.setBackgroundColor(Color.TRANSPARENT);

                modePopupLayout.addView(modePopUpSetting);

                AppCompatRadioButton modePopUpSettingOption1 = new AppCompatRadioButton(Launcher.instance);
                modePopUpSettingOption1.setLayoutParams(new RadioGroup.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT)
                );
                modePopUpSettingOption1.setText(this.page.launcher.getResources().getString(R.string.light_mode));
                LauncherUtils.styleText(modePopUpSettingOption1, 16, this.page.fontSize, this.page.fontName, this.page.typeface, Typeface.NORMAL);
                modePopUpSetting.addView(modePopUpSettingOption1);

                AppCompatRadioButton modePopUpSettingOption2 = new AppCompatRadioButton(Launcher.instance);
                modePopUpSettingOption2.setLayoutParams(new RadioGroup.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT)
                );
                // This is also applied before layout, so it becomes a translation. The dark option
                // moves down an extra 4 percent of popup height (about 31 px at 765), below where
                // the RadioGroup would stack it.
                modePopUpSettingOption2.setY(modePopUpHeight * 4 / 100.0f);
                modePopUpSettingOption2.setText(this.page.launcher.getResources().getString(R.string.dark_mode));
                LauncherUtils.styleText(modePopUpSettingOption2, 16, this.page.fontSize, this.page.fontName, this.page.typeface, Typeface.NORMAL);
                modePopUpSetting.addView(modePopUpSettingOption2);

                // Both buttons are cleared first, and then exactly one is checked from
                // theme.isDarkMode(). The popup therefore always opens with the current mode
                // selected.
                modePopUpSettingOption1.setChecked(false);
                modePopUpSettingOption2.setChecked(false);

                if (this.page.theme.isDarkMode()) {
                    modePopUpSettingOption2.setChecked(true);
                } else {
                    modePopUpSettingOption1.setChecked(true);
                }

                pageDARKMODE = this.page;
                // Each option gets its own listener holding the page. Tapping an option runs that
                // listener, and this code adds no group-level change listener.
                modePopUpSettingOption1.setOnClickListener(new LightModeClickListener(pageDARKMODE));
                modePopUpSettingOption2.setOnClickListener(new DarkModeClickListener(pageDARKMODE));

                // ColorStateList picks the first state set that matches. A disabled button
                // (enabled is absent) takes the first color, and an enabled one takes the second.
                int[][] states = new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_enabled},
                };
                int[] colors = new int[]{
                        Color.YELLOW, // disabled
                        Color.BLUE // enabled
                };
                ColorStateList colorList = new ColorStateList(states, colors);

                // The support tint list is used because these are AppCompatRadioButton instances.
                // Both options share one ColorStateList object.
                modePopUpSettingOption2.setSupportButtonTintList(colorList);
                modePopUpSettingOption1.setSupportButtonTintList(colorList);

                // The backdrop is the root view. The card, title and radio group all hang from it,
                // so showing it shows the whole popup.
                this.page.showOverlay(modeOverlay);
                break;
            case "THEME_COLOR":
                // initLayout must run before container, arrowIcon, addRow, width and strokeWidth
                // are used below. The page is then registered as the launcher's current page.
                ThemeColorPage themeColorPage = new ThemeColorPage();
                themeColorPage.initLayout();
                Launcher.instance.currentPage = themeColorPage;

                // There are exactly 35 entries, matching the 7 x 5 swatch grid below. hexKey runs
                // from 0 to 34 and indexes this list. With fewer entries, colorHexes.get would
                // throw IndexOutOfBoundsException while the grid is built.
                themeColorPage.colorHexes.add("FF0000");
                themeColorPage.colorHexes.add("FFCD02");
                themeColorPage.colorHexes.add("0BD318");
                themeColorPage.colorHexes.add( "87CEFA");
                themeColorPage.colorHexes.add( "01FDD7");
                themeColorPage.colorHexes.add( "FF2D55");
                themeColorPage.colorHexes.add( "C86EDF");
                themeColorPage.colorHexes.add( "808000");
                themeColorPage.colorHexes.add( "E91E63");
                themeColorPage.colorHexes.add( "F0A30A");
                themeColorPage.colorHexes.add( "A04000");
                themeColorPage.colorHexes.add( "647687");
                themeColorPage.colorHexes.add( "EF4DB6");
                themeColorPage.colorHexes.add( "b3ffb3");
                themeColorPage.colorHexes.add( "6A00FF");
                themeColorPage.colorHexes.add( "A20025");
                themeColorPage.colorHexes.add( "FFFFFF");
                themeColorPage.colorHexes.add( "CCCCCC");
                themeColorPage.colorHexes.add( "76608A");
                themeColorPage.colorHexes.add( "87794E");
                themeColorPage.colorHexes.add( "D80073");
                themeColorPage.colorHexes.add( "6D8764");
                themeColorPage.colorHexes.add( "825A2C");
                themeColorPage.colorHexes.add( "4d79ff");
                themeColorPage.colorHexes.add( "ff6600");
                themeColorPage.colorHexes.add( "AA00FF");
                themeColorPage.colorHexes.add( "1BA1E2");
                themeColorPage.colorHexes.add( "026911");
                themeColorPage.colorHexes.add( "82305f");
                themeColorPage.colorHexes.add( "9e8c00");
                themeColorPage.colorHexes.add( "f5b66e");
                themeColorPage.colorHexes.add( "d3fc19");
                themeColorPage.colorHexes.add( "b0e69a");
                themeColorPage.colorHexes.add( "217f8a");
                themeColorPage.colorHexes.add( "abe7eb");

                LinearLayout contentLayouthexColor = new LinearLayout(themeColorPage.launcher);
                contentLayouthexColor.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                contentLayouthexColor.setOrientation(LinearLayout.VERTICAL);

                // The top padding of rowHeight + headerHeight keeps the scrolling swatches below
                // the band at the top of container that holds the header and title row.
                contentLayouthexColor.setPadding(0, themeColorPage.rowHeight + themeColorPage.headerHeight, 0, 0);

                themeColorPage.container.addView(contentLayouthexColor);

                themeColorPage.addRow(themeColorPage.launcher.getResources().getString(R.string.themeColor));

                // The back arrow gets a listener holding this page. What it closes is decided in
                // ThemeColorBackClickListener.
                themeColorPage.arrowIcon.setOnClickListener(new ThemeColorBackClickListener(themeColorPage));

                ScrollView scrollViewthemeColor = new ScrollView(themeColorPage.launcher);
                scrollViewthemeColor.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                // The grid is inset by two stroke widths on each side. It is shifted right by
                // strokeWidth * 2 below, so it sits centered in the page width.
                int colorLayoutWidth = themeColorPage.width - 4 * themeColorPage.strokeWidth;

                LinearLayout contentLayouthexColormain = new LinearLayout(themeColorPage.launcher);
                RelativeLayout.LayoutParams contentLayouthexColormainoutLayoutParams = new RelativeLayout.LayoutParams(colorLayoutWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                contentLayouthexColormain.setLayoutParams(contentLayouthexColormainoutLayoutParams);
                contentLayouthexColormain.setX(themeColorPage.strokeWidth * 2);
                contentLayouthexColormainoutLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayouthexColormain.setOrientation(LinearLayout.VERTICAL);
                scrollViewthemeColor.addView(contentLayouthexColormain);

                // Five swatches per row and seven rows. Each cell is a square of colorLayoutWidth
                // / 5. The oval inside is three stroke widths smaller. With width 1080 and
                // strokeWidth 10: layout width 1040, cell 208, oval 178.
                int rowHexCount = 5;
                int rowHexAxis = 7;
                int rowColCalc = colorLayoutWidth / rowHexCount;
                int hexKey = 0;
                int hexOval = rowColCalc - (3 * themeColorPage.strokeWidth);
                // The outer loop adds one horizontal row per pass. The inner loop fills it left to
                // right, so hexKey reads the list in row-major order: index = row * 5 + column.
                for (int i = 0; i < rowHexAxis; i++) {
                    LinearLayout themeRowTypeMainRow = new LinearLayout(themeColorPage.launcher);
                    themeRowTypeMainRow.setLayoutParams(new LinearLayout.LayoutParams(
                            colorLayoutWidth,
                            rowColCalc));
                    contentLayouthexColormain.addView(themeRowTypeMainRow);
                    themeRowTypeMainRow.setBackgroundColor(Color.TRANSPARENT);
                    for (int j = 0; j < rowHexCount; j++) {

                        RelativeLayout themeRowTypehexCol = new RelativeLayout(themeColorPage.launcher);
                        RelativeLayout.LayoutParams themeRowTypehexColParam = new RelativeLayout.LayoutParams(
                                rowColCalc, rowColCalc);
                        themeRowTypehexCol.setLayoutParams(themeRowTypehexColParam);
                        themeRowTypehexCol.setBackgroundColor(Color.TRANSPARENT);
                        RelativeLayout themeRowTypeFirst = new RelativeLayout(themeColorPage.launcher);
                        RelativeLayout.LayoutParams themeRowTypeFirstParam = new RelativeLayout.LayoutParams(
                                hexOval, hexOval);
                        themeRowTypeFirstParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                        themeRowTypeFirst.setLayoutParams(themeRowTypeFirstParam);
                        themeRowTypeFirst.setBackgroundColor(Color.TRANSPARENT);
                        themeRowTypehexCol.addView(themeRowTypeFirst);

                        // The oval's fill comes from the list entry for this cell, with a border
                        // of strokeWidth / 8. Integer division makes the border 0 when strokeWidth
                        // is below 8.
                        LauncherUtils.setOvalGroupBackground(themeRowTypeFirst, themeColorPage.colorHexes.get(hexKey), themeColorPage.strokeWidth / 8);
                        themeRowTypeMainRow.addView(themeRowTypehexCol);

                        // The listener captures the current hexKey value, not the variable. Each
                        // swatch therefore reports its own index, even though hexKey keeps
                        // increasing.
                        themeRowTypeFirst.setOnClickListener(new ThemeColorSwatchClickListener(themeColorPage, hexKey));

                        hexKey++;
                    }
                }

                RelativeLayout moreColorRow = new RelativeLayout(themeColorPage.launcher);
                // The "more colors" button is 60 percent of page width and width / 7 tall. It is
                // offset 15 percent from the left, which centers it: 648 x 154 at x 162 for width
                // 1080.
                int layoutWidth = (themeColorPage.width * 60) / 100;
                LinearLayout.LayoutParams layoutParamsAppInfoStopButton = new LinearLayout.LayoutParams(
                        layoutWidth, themeColorPage.width / 7
                );
                layoutParamsAppInfoStopButton.setMargins(
                        themeColorPage.strokeWidth / 2, themeColorPage.strokeWidth * 2, themeColorPage.strokeWidth / 2, themeColorPage.strokeWidth
                );
                moreColorRow.setLayoutParams(layoutParamsAppInfoStopButton);
                moreColorRow.setX((themeColorPage.width * 15) / 100.0f);
                moreColorRow.setBackgroundColor(Color.TRANSPARENT);

                // The first color argument is the eight-digit "00000000". The page's fontName
                // value is passed in the second color position.
                LauncherUtils.setRoundedGroupBackground(moreColorRow, "00000000", themeColorPage.fontName, themeColorPage.strokeWidth / 4, 5);

                TextView moreColorRowText = new TextView(themeColorPage.launcher);
                RelativeLayout.LayoutParams getMoreColorRowTextParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, themeColorPage.width / 7);
                getMoreColorRowTextParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                moreColorRowText.setLayoutParams(getMoreColorRowTextParam);
                // The label joins two string resources with a space, so translations control both
                // words.
                moreColorRowText.setText(themeColorPage.launcher.getResources().getString(R.string.more) + " " + themeColorPage.launcher.getResources().getString(R.string.themeColor));
                moreColorRowText.setGravity(Gravity.CENTER);

                moreColorRowText.setPadding(10, 10, 10, 10);
                LauncherUtils.styleText(moreColorRowText, 16, themeColorPage.fontSize, themeColorPage.fontName, themeColorPage.typeface, Typeface.NORMAL);

                moreColorRow.addView(moreColorRowText);

                // Only the text view listens, not moreColorRow. The text fills the row's width and
                // is width / 7 tall, so it covers the whole row.
                moreColorRowText.setOnClickListener(new ThemeColorMoreClickListener(themeColorPage));
                contentLayouthexColormain.addView(moreColorRow);


                // The scroll view is attached only after all rows are built. The page container is
                // then shown under the "THEME_COLOR" tag.
                contentLayouthexColor.addView(scrollViewthemeColor);
                LauncherUtils.showOverlay(themeColorPage.container, "THEME_COLOR");
                break;
            case "NOTIFICATION":
                // The notification popup uses the same width formulas as dark mode but a height of
                // 50 percent. At width 1080: padding 27, popup 900 x 450, margin 60.
                int notificationPadding = (int) (this.page.width / 40);
                int notificationPopUpWidth = (int) (this.page.width - (this.page.width / 6));
                int notificationPopUpHeight = (int) (notificationPopUpWidth * 50) / 100;
                int notificationMargin = (int) notificationPopUpWidth / 15;

                RelativeLayout notificationModeLayout = new RelativeLayout(this.page.launcher);
                notificationModeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                // Taps on the full-screen backdrop go to NotificationLayoutClickListener. The
                // clickable card below keeps taps inside it from reaching that listener.
                notificationModeLayout.setOnClickListener(
                        new NotificationLayoutClickListener(this.page)
                );

                RelativeLayout notificationPopupLayout = new RelativeLayout(this.page.launcher);
                RelativeLayout.LayoutParams notificationSetLayoutLayoutParams = new RelativeLayout.LayoutParams(notificationPopUpWidth, notificationPopUpHeight);
                notificationSetLayoutLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                notificationPopupLayout.setLayoutParams(notificationSetLayoutLayoutParams);
                notificationPopupLayout.setClickable(true);
                // The plain white background is replaced right away by the rounded background set
                // on the next line.
                notificationPopupLayout.setBackgroundColor(Color.WHITE);
                LauncherUtils.setRoundedGroupBackground(notificationPopupLayout, this.page.accentColor, "FFFFFF", 0, notificationPadding * 3);
                notificationModeLayout.addView(notificationPopupLayout);

                TextView notificationTitle = new TextView(this.page.launcher);
                // The title takes 60 percent of the popup width (540 at 900). Its left margin is
                // three paddings (81) and its top margin is margin plus three paddings (141). It
                // is vertically centered, so the top and bottom margins shift its center.
                RelativeLayout.LayoutParams notificationTitleParams = new RelativeLayout.LayoutParams((notificationPopUpWidth * 60) / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                notificationTitleParams.setMargins((int) (notificationPadding * 3), (int) (notificationMargin + (notificationPadding * 3)), (int) (notificationPadding), notificationPadding);
                notificationTitle.setLayoutParams(notificationTitleParams);
                notificationTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
                TextStyler.setText(this.page.launcher, R.string.notification, notificationTitle);
                LauncherUtils.styleText(notificationTitle, 16, this.page.fontSize, this.page.fontName, this.page.typeface, Typeface.NORMAL);

                notificationPopupLayout.addView(notificationTitle);

                TextView notificationDisabled = new TextView(this.page.launcher);
                RelativeLayout.LayoutParams notificationDisabledParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The status label is right-aligned and vertically centered. It starts with the
                // "disabled" string and is switched to "enabled" further down when the listener is
                // active.
                notificationDisabledParams.setMargins((int) (notificationPadding), (int) (notificationMargin + (notificationPadding * 3)), (notificationPadding * 3) / 2, notificationPadding);
                notificationDisabled.setLayoutParams(notificationDisabledParams);
                notificationDisabled.setY(notificationMargin);
                notificationDisabledParams.addRule(RelativeLayout.CENTER_VERTICAL);
                notificationDisabledParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                TextStyler.setText(this.page.launcher, R.string.disabled, notificationDisabled);
                LauncherUtils.styleText(notificationDisabled, 12, this.page.fontSize, this.page.fontName, this.page.typeface, Typeface.NORMAL);

                notificationPopupLayout.addView(notificationDisabled);

                SwitchCompat notificationSwitchEnable = new SwitchCompat(Launcher.instance);
                RelativeLayout.LayoutParams notificationSwitchEnableParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                notificationSwitchEnable.setLayoutParams(notificationSwitchEnableParams);
                // The switch is right-aligned too. The negative X offset is applied before layout,
                // so it becomes a left shift of one padding (27 px at width 1080).
                notificationSwitchEnable.setX(-notificationPadding);
                notificationSwitchEnableParams.addRule(RelativeLayout.CENTER_VERTICAL);
                notificationSwitchEnableParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                notificationPopupLayout.addView(notificationSwitchEnable);

                ComponentName cn_Noti_switch = new ComponentName(this.page.launcher, NLService.class);
                Context context_Noti_switch = this.page.launcher;
                // The secure setting holds the flattened component names of every enabled
                // notification listener. A null value means none is recorded, so access counts as
                // not granted.
                String flat_Noti_switch = Settings.Secure.getString(context_Noti_switch.getContentResolver(), "enabled_notification_listeners");
                boolean enabled_Noti_switch = true;
                // Access counts as granted only if that string contains this app's NLService
                // flattened name. The check runs each time the popup opens, so it reflects changes
                // made in system settings.
                if (flat_Noti_switch == null || !flat_Noti_switch.contains(cn_Noti_switch.flattenToString())) {
                    enabled_Noti_switch = false;
                }
                // XOR with true is logical NOT. The first branch runs when access is not granted
                // and leaves the label at "disabled".
                if ((true ^ enabled_Noti_switch)) {
                    notificationSwitchEnable.setChecked(false);
                } else {
                    notificationDisabled.setText(this.page.launcher.getResources().getString(R.string.enabled));
                    notificationSwitchEnable.setChecked(true);
                }

                // Order matters because the first matching state set wins. Disabled is checked
                // first, then checked. The empty set matches anything, so it must stay last as the
                // fallback.
                int[][] states_switch = new int[][] {
                        new int[] { -android.R.attr.state_enabled}, // disabled
                        new int[] { android.R.attr.state_checked}, // checked
                        new int[] {  }  // default
                };
                // All three thumb entries give white, so the thumb color never changes with state.
                int[] colors_switch_thumb = new int[] {
                        Color.WHITE,
                        Color.parseColor("#ffffff"),
                        Color.parseColor("#ffffff")
                };
                ColorStateList colorList_notificationPopUpSettingchkTheme = new ColorStateList(states_switch, colors_switch_thumb);
                // The track is gray when disabled or unchecked and green when checked.
                int[] colors_switch_track = new int[] {
                        Color.GRAY,
                        Color.GREEN,
                        Color.GRAY
                };
                ColorStateList colorList_notificationPopUpSettingSwitchTrack = new ColorStateList(states_switch, colors_switch_track);
                // The tints are applied to the switch's own thumb and track drawables, which the
                // switch gets from its current theme.
                notificationSwitchEnable.getThumbDrawable().setTintList(colorList_notificationPopUpSettingchkTheme);
                notificationSwitchEnable.getTrackDrawable().setTintList(colorList_notificationPopUpSettingSwitchTrack);

                // The checked state is set before this listener is attached. The setChecked calls
                // above therefore do not trigger NotificationCheckedListener; only user toggles
                // do.
                notificationSwitchEnable.setOnCheckedChangeListener(new NotificationCheckedListener(this.page));

                this.page.showOverlay(notificationModeLayout);
                break;
            case "GRID_SIZE":
                // initLayout prepares container, arrowIcon and the size fields used below. The
                // page then becomes the launcher's current page.
                LauncherGestureHandler launcherGestureHandler = new LauncherGestureHandler();
                launcherGestureHandler.initLayout();
                Launcher.instance.currentPage = launcherGestureHandler;

                LinearLayout contentLayoutGridSize = new LinearLayout(launcherGestureHandler.launcher);
                contentLayoutGridSize.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                contentLayoutGridSize.setOrientation(LinearLayout.VERTICAL);

                contentLayoutGridSize.setPadding(0, launcherGestureHandler.rowHeight + launcherGestureHandler.headerHeight, 0, 0);

                launcherGestureHandler.container.addView(contentLayoutGridSize);

                launcherGestureHandler.addRow(launcherGestureHandler.launcher.getResources().getString(R.string.gridSize));

                // The back arrow on this page gets ClickActionListener, holding the gesture
                // handler page.
                launcherGestureHandler.arrowIcon.setOnClickListener(new ClickActionListener(launcherGestureHandler));

                ScrollView scrollViewGridSize = new ScrollView(launcherGestureHandler.launcher);
                scrollViewGridSize.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                contentLayoutGridSize.addView(scrollViewGridSize);

                LinearLayout myView = new LinearLayout(launcherGestureHandler.launcher);
                myView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                ));
                myView.setOrientation(LinearLayout.VERTICAL);
                scrollViewGridSize.addView(myView);

                // Grid view Visual preview:
                int gridPreviewWidth = LauncherUtils.dpToPx(180.0f);
                GridPreviewView gridPreview = new GridPreviewView(launcherGestureHandler.launcher);
                gridPreview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                gridPreview.setGridSize(Launcher.instance.gridColumns, Launcher.instance.gridRows);
                myView.addView(gridPreview);

                int gridSliderPadding = LauncherUtils.dpToPx(20);
                // The slider is inset 20 dp on each side of gridWidth, and its height is 25
                // percent of its width. If gridWidth is 1000 and 20 dp is 50 px, the slider is 900
                // x 225.
                int gridSliderWidth = Launcher.instance.gridWidth - (gridSliderPadding * 2);

                GridColumnsSlider gridSlider = new GridColumnsSlider(launcherGestureHandler.launcher);
                int gridSliderHight = (gridSliderWidth * 25) / 100;
                RelativeLayout.LayoutParams gridSliderLayoutParams = new RelativeLayout.LayoutParams(gridSliderWidth, gridSliderHight);
                gridSliderLayoutParams.setMargins(gridSliderPadding, LauncherUtils.dpToPx(30), 0, LauncherUtils.dpToPx(30));
                // The slider starts at the current column count, so it and the preview open in
                // agreement.
                gridSlider.setGridColumnNumber(Launcher.instance.gridColumns);
                gridSlider.setLayoutParams(gridSliderLayoutParams);
                myView.addView(gridSlider);

                // ColumnsListenerAdapter wraps the preview, so column changes from the slider
                // reach the preview. That adapter decides how they are applied.
                gridSlider.setOnGridColsNumberChange(new ColumnsListenerAdapter(gridPreview));

                // The grid page container is shown under the "GRID_SETTING" tag.
                LauncherUtils.showOverlay(launcherGestureHandler.container, "GRID_SETTING");
                break;
            case "WALLPAPER":
                // Like the icon, widget, font, hidden-apps and weather cases, this builds a new
                // page object per click and shows only its root view under a fixed tag.
                LauncherUtils.showOverlay(new WallpaperGridPage().createContentView(), "WALLPAPER");
                break;
            case "FONT":
                // The tag "FONT_SIZE" differs from the case label "FONT".
                LauncherUtils.showOverlay(new FontSizeSettings().buildView(),
                        "FONT_SIZE");
                break;
            case "ICONPACK":
                // initLayout runs first, then four fixed hex strings are added to packNames before
                // any section is built from the panel.
                IconPackPanel iconPackPanel = new IconPackPanel();
                iconPackPanel.initLayout();

                iconPackPanel.packNames.add("FF0000");
                iconPackPanel.packNames.add("FFCD02");
                iconPackPanel.packNames.add("0BD318");
                iconPackPanel.packNames.add("ffffff");

                RelativeLayout containerOverLayIconPack = new RelativeLayout(iconPackPanel.launcher);
                containerOverLayIconPack.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                ));
                // The content is pushed below the header band by rowHeight + headerHeight, the
                // same offset the other full pages use.
                containerOverLayIconPack.setPadding(0, iconPackPanel.rowHeight + iconPackPanel.headerHeight, 0, 0);
                iconPackPanel.container.addView(containerOverLayIconPack);

                // The panel becomes the current page after its container exists but before its
                // sections are built.
                Launcher.instance.currentPage = iconPackPanel;

                iconPackPanel.addRow(iconPackPanel.launcher.getResources().getString(R.string.icon_pack));

                iconPackPanel.arrowIcon.setOnClickListener(new ShortcutClickListener(iconPackPanel));

                ScrollView iconPackView = new ScrollView(iconPackPanel.launcher);
                iconPackView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                containerOverLayIconPack.addView(iconPackView);

                LinearLayout iconPackContentLayout = new LinearLayout(iconPackPanel.launcher);
                iconPackContentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                iconPackContentLayout.setOrientation(LinearLayout.VERTICAL);
                iconPackView.addView(iconPackContentLayout);

                iconPackPanel.topPanel = new RelativeLayout(iconPackPanel.launcher);
                int myViewIconPackTopPanelSubWidth = (int)(iconPackPanel.width);
                // The top panel spans the page width. Its height is iconSize * 5 * 2.3: with
                // iconSize 100 that is 1150 px, truncated to int. It then moves down 15 percent of
                // rowHeight.
                int myViewIconPackTopPanelSubHeight = (int)(Launcher.instance.iconSize * 5 * 2.3f);
                RelativeLayout.LayoutParams mViewIconPackTopPanelSubParams = new RelativeLayout.LayoutParams(
                        myViewIconPackTopPanelSubWidth, myViewIconPackTopPanelSubHeight);
                iconPackPanel.topPanel.setLayoutParams(mViewIconPackTopPanelSubParams);

                iconPackPanel.topPanel.addView(iconPackPanel.createRecentAppsSection());

                iconPackPanel.topPanel.setY(iconPackPanel.rowHeight * 15 / 100.0f);

                iconPackContentLayout.addView(iconPackPanel.topPanel);

                iconPackPanel.iconGrid = new LinearLayout(iconPackPanel.launcher);
                int iconGridWidth = iconPackPanel.width;
                RelativeLayout.LayoutParams iconGridParams = new RelativeLayout.LayoutParams(
                        iconGridWidth, RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                iconPackPanel.iconGrid.setLayoutParams(iconGridParams);
                iconPackPanel.iconGrid.setOrientation(LinearLayout.VERTICAL);
                // The explicit indices 0, 1 and 2 fix the order: icon-pack section, color row,
                // then theme packs.
                iconPackPanel.iconGrid.addView(iconPackPanel.createIconPackSection(), 0);
                iconPackPanel.iconGrid.addView(iconPackPanel.createColorRow(), 1);
                iconPackPanel.iconGrid.addView(iconPackPanel.createThemePacksSection(), 2);
                iconPackContentLayout.addView(iconPackPanel.iconGrid);

                // The alpha prefix turns the six-digit lineColor into an eight-digit #AARRGGBB
                // string. The text color is built by prefixing fontName with "#".
                iconPackPanel.overlay2 = LauncherUtils.createLoadingLayout(iconPackPanel.launcher,
                        iconPackPanel.width,
                        iconPackPanel.strokeWidth,
                        iconPackPanel.launcher.getResources().getString(R.string.please_wait),
                        "#BF" + iconPackPanel.lineColor,
                        "#" + iconPackPanel.fontName);
                // The loading layout is added last to the RelativeLayout, so it draws above the
                // scroll view. It starts GONE until something in the panel shows it.
                containerOverLayIconPack.addView(iconPackPanel.overlay2);
                iconPackPanel.overlay2.setVisibility(View.GONE);
                LauncherUtils.showOverlay(iconPackPanel.container, "ICONPACK");
                break;
            case "RESET":
                // The reset dialog view comes from the page. The page's own showOverlay displays
                // it.
                this.page.showOverlay(this.page.createResetDialog());
                break;
            case "FB":
                // Feedback handling is delegated to a static method on SettingsPage, which
                // receives this page.
                SettingsPage.sendFeedback(this.page);
                break;
            case "VS":
                // The about dialog opens only when themeMode.isReady() returns true. Otherwise the
                // click is ignored, with no message.
                if (this.page.themeMode.isReady()) {
                    this.page.showOverlay(this.page.createAboutDialog());
                }
                break;
            case "RS":
                try {
                    // If no app handles the market scheme, startActivity throws
                    // ActivityNotFoundException. It is caught and printed, so the click does
                    // nothing.
                    this.page.launcher.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.lw.misatix")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "PP":
                try {
                    // The link is decoded from the launcher field at click time. A decode failure
                    // or a missing browser is caught by the same handler.
                    this.page.launcher.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(TextCrypto.decode(Launcher.instance.privacyPolicyLink))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "TM":
                try {
                    // This uses the activity returned by SettingsPage.getActivity rather than
                    // page.launcher. Errors are caught and printed as for the privacy link.
                    SettingsPage.getActivity(this.page).startActivity(new Intent("android.intent.action.VIEW", Uri.parse(TextCrypto.decode(Launcher.instance.termsLink))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "HIDDEN_APPS":
                LauncherUtils.showOverlay(new HiddenAppsScreen().createView(), "HIDDEN_APP");
                break;
            case "THEME":

                // ThemeListPage is initialised, the static useIosIcons flag is reset to false, and
                // the page is registered as current, all before its views are built.
                ThemeListPage themeListPage = new ThemeListPage();
                themeListPage.initLayout();
                AppConstants.useIosIcons = false;
                Launcher.instance.currentPage = themeListPage;

                themeListPage.container2 = new RelativeLayout(themeListPage.launcher);
                RelativeLayout.LayoutParams container2LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                themeListPage.container2.setLayoutParams(container2LayoutParams);
                // container2 is padded below the header band and sits inside container, so the
                // grid of themes scrolls under the title row.
                themeListPage.container2.setPadding(0, themeListPage.rowHeight + themeListPage.headerHeight, 0, 0);
                themeListPage.container.addView(themeListPage.container2);

                themeListPage.addRow(themeListPage.launcher.getResources().getString(R.string.themes));

                themeListPage.arrowIcon.setOnClickListener(new LauncherClickListener(themeListPage));

                // Eighteen AppSlot entries hold the values 1 to 18. ThemeAdapter receives this
                // list, so its size sets the number of cells.
                themeListPage.themes = new ArrayList<>();
                for (int i = 1; i <= 18; i++) {
                    AppSlot slot = new AppSlot();
                    slot.value = i;
                    themeListPage.themes.add(slot);
                }

                RecyclerView recyclerView = new RecyclerView(themeListPage.launcher, null);
                LinearLayout.LayoutParams recyclerViewParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                recyclerViewParams.gravity = Gravity.CENTER_HORIZONTAL;
                // Integer math on stroke widths: with strokeWidth 10, margins are 25 left, 10 top,
                // 15 right.
                recyclerViewParams.setMargins(
                        themeListPage.strokeWidth * 5 /2, themeListPage.strokeWidth, themeListPage.strokeWidth * 3 /2, 0
                );
                recyclerView.setLayoutParams(recyclerViewParams);
                themeListPage.container2.addView(recyclerView);

                // A vertical grid with two columns lays out the 18 slots in nine rows.
                recyclerView.setLayoutManager(new GridLayoutManager(themeListPage.launcher, 2, RecyclerView.VERTICAL, false));

                recyclerView.setAdapter(new ThemeAdapter(themeListPage.launcher, themeListPage.themes,
                        themeListPage.width, themeListPage.fontSize, themeListPage.typeface,
                        themeListPage.fontName, themeListPage.prefs));

                LauncherUtils.showOverlay(themeListPage.container, "THEME");
                break;
            case "GALLERY":

                // Real metrics include system bar areas, so the crop ratio matches the full
                // physical screen. For example, 1080 x 2400 gives a 1080:2400 fixed crop.
                Launcher launcher = Launcher.instance;
                Objects.requireNonNull(launcher);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                launcher.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
                int screenWidth = displayMetrics.widthPixels;
                int screenHeight = displayMetrics.heightPixels;

                CropImageOptions cropImageOptions = new CropImageOptions();
                cropImageOptions.fixAspectRatio = true;
                cropImageOptions.aspectRatioX = screenWidth;
                cropImageOptions.aspectRatioY = screenHeight;
                cropImageOptions.guidelines = CropImageView.Guidelines.ON;

                // Only the gallery is offered as an image source. The null first argument passes
                // no preselected image URI.
                cropImageOptions.imageSourceIncludeCamera = false;

                CropImageContractOptions cropGalleryRequest = new CropImageContractOptions(null, cropImageOptions);

                // The request goes through the launcher's registered cropLauncher, so the cropped
                // result arrives in whatever callback that launcher was registered with.
                launcher.cropLauncher.launch(cropGalleryRequest);
                break;
            case "DEFAULT_LAUNCHER":
                try {
                    // FLAG_ACTIVITY_NEW_TASK is set on the home-settings intent. The
                    // resolveActivity check skips the launch when no screen handles the intent;
                    // other failures are caught and printed.
                    Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Launcher.instance.getPackageManager()
                            .resolveActivity(intent, 0) != null)
                        Launcher.instance.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "PRIVACY_SETTINGS":
                Launcher launcher3 = Launcher.instance;
                PrivacyConsentHandler instance2 = PrivacyConsentHandler.INSTANCE;
                // PrivacyConsentHandler.INSTANCE is the dismissal listener for the consent form.
                // The launcher activity hosts the form.
                UserMessagingPlatform.showPrivacyOptionsForm(launcher3, instance2);
                break;
            case "TIME_FORMAT":
                Context timeFormatContext = this.page.launcher;
                try {
                    // Opens the system date and time settings only if some activity resolves the
                    // intent. Any exception is swallowed silently here, unlike the other cases,
                    // which print the stack trace.
                    Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (timeFormatContext.getPackageManager().resolveActivity(intent, 0) != null) {
                        timeFormatContext.startActivity(intent);
                    }
                } catch (Exception ignored) {
                    // no date settings screen available
                }
                break;
            case "WEATHER":
                LauncherUtils.showOverlay(new WeatherPage().buildLayout(), "WEATHER");
                break;
            case "RESTART":
                // The restart confirmation uses the same sizing as the notification popup. At
                // width 1080: padding 27, popup 900 x 450, title margin 60.
                int restartPopUpPadding = (int) (this.page.width / 40);
                int restartPopUpWidth = (int) (this.page.width - (this.page.width / 6));
                int restartPopUpHeight = (int) (restartPopUpWidth * 50) / 100;
                int restartMargin = (int) restartPopUpWidth / 15;

                RelativeLayout restartModeLayout = new RelativeLayout(this.page.launcher);
                restartModeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                // Taps on the backdrop go to RestartLayoutClickListener. The clickable card below
                // keeps taps inside it from reaching that listener.
                restartModeLayout.setOnClickListener(
                        new RestartLayoutClickListener(this.page)
                );

                RelativeLayout popupLayout = new RelativeLayout(this.page.launcher);
                RelativeLayout.LayoutParams popupLayoutParams = new RelativeLayout.LayoutParams(restartPopUpWidth, restartPopUpHeight);
                popupLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                popupLayout.setLayoutParams(popupLayoutParams);
                popupLayout.setClickable(true);
                popupLayout.setBackgroundColor(Color.WHITE);
                LauncherUtils.setRoundedGroupBackground(popupLayout, this.page.accentColor, "FFFFFF", 0, restartPopUpPadding * 3);
                restartModeLayout.addView(popupLayout);

                TextView titleTextView = new TextView(this.page.launcher);
                // The title and message are each 85 percent of the popup width (765 at 900) and
                // limited to two lines, so long translations wrap once and then stop.
                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams((restartPopUpWidth * 85) / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                titleParams.setMargins(restartPopUpPadding, restartMargin, restartPopUpPadding, restartPopUpPadding);
                titleTextView.setLayoutParams(titleParams);
                titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                TextStyler.setText(this.page.launcher, R.string.are_you_sure, titleTextView);
                LauncherUtils.styleText(titleTextView, 18, this.page.fontSize, this.page.fontName, this.page.typeface, Typeface.BOLD);
                titleTextView.setMaxLines(2);
                popupLayout.addView(titleTextView);

                TextView messageTextView = new TextView(this.page.launcher);
                RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams((restartPopUpWidth * 85) / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                messageTextView.setLayoutParams(messageParams);
                messageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                messageTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                // The message is centered in the card and lifted by one padding. The offset is
                // applied before layout, so it acts as a translation.
                messageTextView.setY(-restartPopUpPadding);
                TextStyler.setText(this.page.launcher, R.string.do_you_want_restart_launcher, messageTextView);
                LauncherUtils.styleText(messageTextView, 14, this.page.fontSize, this.page.fontName, this.page.typeface, Typeface.NORMAL);
                messageTextView.setMaxLines(2);
                popupLayout.addView(messageTextView);

                // The horizontal divider spans the full popup width and sits at 64 percent of the
                // height (288 px at 450), above the two buttons.
                View viewHorizontalLine = this.page.createLine((int) restartPopUpWidth);
                viewHorizontalLine.setY((restartPopUpHeight * 64) / 100.0f);
                popupLayout.addView(viewHorizontalLine);

                // The vertical divider is drawn horizontally at 36 percent of the height (162 px)
                // and then rotated 90 degrees around its center. It is placed at 82 percent height
                // (369) and 40 percent width (360).
                View viewVerticalLine = this.page.createLine((int) (restartPopUpHeight * 36) / 100);
                viewVerticalLine.setRotation(90);
                viewVerticalLine.setY((restartPopUpHeight * 82) / 100.0f);
                viewVerticalLine.setX((restartPopUpWidth * 40) / 100.0f);
                popupLayout.addView(viewVerticalLine);

                RelativeLayout yesButtonLayout = new RelativeLayout(this.page.launcher);
                // Each button is half the popup wide and 8 percent of the page height tall. It is
                // aligned to the bottom: yes on the left, no on the right.
                RelativeLayout.LayoutParams yesButtonLayoutParams = new RelativeLayout.LayoutParams(restartPopUpWidth / 2, (this.page.height * 8) / 100);
                yesButtonLayout.setLayoutParams(yesButtonLayoutParams);
                yesButtonLayout.setPadding(2 * restartPopUpPadding, restartPopUpPadding, 2 * restartPopUpPadding, restartPopUpPadding);
                yesButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                popupLayout.addView(yesButtonLayout);

                TextView yesButtonTextView = new TextView(this.page.launcher);
                RelativeLayout.LayoutParams yesButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                yesButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                yesButtonTextView.setLayoutParams(yesButtonParams);
                TextStyler.setText(this.page.launcher, R.string.yes, yesButtonTextView);
                // Both button labels pass the fixed hex "0c9ef7" where other calls pass
                // page.fontName, so the two buttons share that value.
                LauncherUtils.styleText(yesButtonTextView, 18, this.page.fontSize, "0c9ef7", this.page.typeface, Typeface.NORMAL);
                yesButtonLayout.addView(yesButtonTextView);
                // The yes listener is built without the page, so it works only through what it
                // reaches on its own. The no listener is given the page.
                yesButtonLayout.setOnClickListener(
                        new RestartYesClickListener()
                );

                RelativeLayout noButtonLayout = new RelativeLayout(this.page.launcher);
                RelativeLayout.LayoutParams noButtonLayoutParams = new RelativeLayout.LayoutParams(restartPopUpWidth / 2, (this.page.height * 8) / 100);
                noButtonLayout.setLayoutParams(noButtonLayoutParams);
                noButtonLayout.setPadding(2 * restartPopUpPadding, restartPopUpPadding, 2 * restartPopUpPadding, restartPopUpPadding);
                noButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                noButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                popupLayout.addView(noButtonLayout);

                TextView noButtonTextView = new TextView(this.page.launcher);
                RelativeLayout.LayoutParams noButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                noButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                noButtonTextView.setLayoutParams(noButtonParams);
                TextStyler.setText(this.page.launcher, R.string.no, noButtonTextView);
                LauncherUtils.styleText(noButtonTextView, 18, this.page.fontSize, "0c9ef7", this.page.typeface, Typeface.NORMAL);
                noButtonLayout.addView(noButtonTextView);
                noButtonLayout.setOnClickListener(
                        new RestartNoClickListener(this.page)
                );
                // The backdrop is shown through the page's showOverlay. The card and the yes and
                // no buttons all hang from it.
                this.page.showOverlay(restartModeLayout);

                break;
        }
    }
}
