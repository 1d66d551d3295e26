/*
 * Builds the launcher's icon-pack settings panel and applies the pack the user picks. The panel
 * has a preview of up to eight home-screen apps, two built-in packs, a row of colour choices for
 * the white pack, and a grid of installed theme packs. Each choice calls applyIconPack. That
 * stores the selection, shows overlay2 and restarts app loading. It also registers an
 * IconPackReloadListener, which rebuilds topPanel and iconGrid from the create* methods when
 * loading ends. Those fields and overlay2 must be set before any choice is clicked.
 */
package app.iconpack.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.misatix.Launcher;
import com.misatix.R;

import app.colorpicker.ColorPickerDialog;
import app.data.IconPackLoader;
import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.data.MusicController;
import callback.StateChecker;
import flags.FlagUtils;
import text.TextStyler;
import ui.launcher.LauncherSettingsPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Settings panel whose size, stroke, font and theme values come from LauncherSettingsPanel. The
 * StateChecker callbacks close the colour dialog or hand back-navigation to the launcher.
 */
public final class IconPackPanel extends LauncherSettingsPanel implements StateChecker {

    /**
     * Colour strings for the first four circles of the colour row, so it needs at least four
     * entries before createColorRow runs. Each entry goes to setWhiteIconColor, which also
     * receives picker colours as six hex digits without '#'.
     */
    public final ArrayList packNames;
    /**
     * Container that IconPackReloadListener clears and refills with the pack section, colour row
     * and theme section, in that order.
     */
    public LinearLayout iconGrid;

    /**
     * Most recent colour picker opened from the "+" circle. isReady cancels its dialog if it is
     * still open.
     */
    public ColorPickerDialog colorDialog;
    /**
     * Overlay shown while icons reload. applyIconPack makes it visible and the reload listener
     * hides it again.
     */
    public RelativeLayout overlay2;
    /**
     * Container for the app preview, rebuilt by the reload listener after each reload.
     */
    public RelativeLayout topPanel;

    public IconPackPanel() {
        packNames = new ArrayList();
    }

    /**
     * Passing null for both names keeps the stored pack and only reloads icons, which the colour
     * row does after changing the white tint. If only one name is null, nothing is stored either.
     * The cache is cleared before loading restarts so no icon from the old pack is reused. The
     * callback set here receives the result when loading ends, rebuilds the panel and hides the
     * overlay.
     */
    public static void applyIconPack(final IconPackPanel ip, final String packageName, final String xmlName) {
        ip.overlay2.setVisibility(View.VISIBLE);
        // Marks the pack as not loaded, so readers of this flag wait for the reload started below.
        IconPackLoader.iconPackLoaded = false;
        if (packageName != null && xmlName != null) {
            IconPackLoader.iconPackPackage = packageName;
            Launcher launcher = Launcher.instance;
            launcher.iconPackName = packageName;
            // The package name is written to three places: the loader's static field, the launcher
            // instance and persistent preferences. The XML name is stored only in the theme.
            launcher.prefStore.putString(R.string.pref_key__icon_pack_name, packageName);
            ip.theme.putString(R.string.pref_key__iconpack_xml_name, xmlName);
        }
        MusicController.getAppLoader().clearIconCache();
        MusicController.getAppLoader().startLoadingApps();
        MusicController.getAppLoader().secondAppsCallback = new IconPackReloadListener(ip);
    }

    @Override
    public final boolean isReady() {
        if (colorDialog != null && colorDialog.dialog != null)
            colorDialog.dialog.cancel();

        LauncherUtils.hideOverlay();
        return false;
    }

    @Override
    public final boolean isActive() {
        Launcher.instance.onPanelClosing();
        return Launcher.instance.handleBack();
    }

    /**
     * Builds the five-cell colour row: four preset circles and a fifth "+" circle that opens a
     * colour picker. With width 1080 and strokeWidth 20, the row is 880 wide with a 100 left
     * margin, so it is centred. Each cell is 176 square and holds a 116 circle.
     */
    public final LinearLayout createColorRow() {
        int rowWidth = width - (strokeWidth * 10);
        int cellSize = rowWidth / 5;
        int circleSize = cellSize - (strokeWidth * 3);
        LinearLayout row = new LinearLayout(launcherContext);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(rowWidth, cellSize);
        row.setLayoutParams(rowParams);
        row.setBackgroundColor(Color.TRANSPARENT);
        rowParams.setMargins(strokeWidth * 5, 0, 0, 0);
        // The row is only shown while the white pack's XML name is active. For any other pack it
        // takes no space.
        if (theme.getIconpackXmlName().equals("white_appfilter")) {
            row.setVisibility(View.VISIBLE);
        } else {
            row.setVisibility(View.GONE);
        }
        for (int i = 0; i < 5; i++) {
            RelativeLayout cell = new RelativeLayout(launcherContext);
            cell.setLayoutParams(new RelativeLayout.LayoutParams(cellSize, cellSize));
            cell.setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout circle = new RelativeLayout(launcherContext);
            RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams(circleSize, circleSize);
            // Centres the smaller circle inside its cell.
            circleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            circle.setLayoutParams(circleParams);
            circle.setBackgroundColor(Color.TRANSPARENT);
            cell.addView(circle);
            if (i < 4) {
                // Cell i shows packNames entry i, so an entry list shorter than four throws here.
                LauncherUtils.setOvalGroupBackground(circle, (String) packNames.get(i), strokeWidth / 8);
                final int index = i;
                circle.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        // The tint is only changed while the white pack is active. The reload
                        // below still runs in any case.
                        if (theme.getIconpackXmlName().equals("white_appfilter")) {
                            Launcher.instance.setWhiteIconColor((String) packNames.get(index));
                        }
                        applyIconPack(IconPackPanel.this, null, null);
                    }
                });
            } else {
                // Fifth cell: a "+" icon inset by two strokes and tinted to contrast with the
                // launcher theme.
                int iconPadding = strokeWidth * 2;
                ImageView addIcon = new ImageView(launcherContext);
                RelativeLayout.LayoutParams addIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                addIcon.setLayoutParams(addIconParams);
                addIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                addIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                addIcon.setImageResource(R.drawable.add);
                if (Launcher.instance.isDarkTheme()) {
                    addIcon.setColorFilter(Color.WHITE);
                } else {
                    addIcon.setColorFilter(Color.BLACK);
                }
                circle.addView(addIcon);
                circle.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        // onDialogOpened is paired with onDialogClosed in both the select and
                        // cancel paths below.
                        Launcher.instance.onDialogOpened();
                        colorDialog = new ColorPickerDialog(launcherContext, new ColorPickerDialog.OnColorSelectedListener() {
                            @Override
                            public final void onColorSelected(int rgb) {
                                // Drops the alpha byte and formats six uppercase hex digits. For
                                // example, rgb 0xFF3366CC gives "#3366CC", and "3366CC" is stored
                                // without the '#'.
                                String colorHex = String.format("#%06X", 0xFFFFFF & rgb);
                                Launcher.instance.setWhiteIconColor(colorHex.substring(1));
                                applyIconPack(IconPackPanel.this, null, null);
                                Launcher.instance.onDialogClosed();
                            }

                            @Override
                            public final void onCancel() {
                                Launcher.instance.onDialogClosed();
                            }
                        });
                        colorDialog.dialog.show();
                    }
                });
            }
            row.addView(cell);
        }
        return row;
    }

    /**
     * Wraps one pack's label, package, XML name and icon in an AppInfo and appends it to the given
     * list.
     */
    public final void addPackItem(List<AppInfo> appInfoList, String label, String packageName, String xmlName, Drawable icon) {
        AppInfo appInfo = new AppInfo();
        appInfo.label = label;
        appInfo.packageName = packageName;
        appInfo.xmlName = xmlName;
        appInfo.icon = icon;
        appInfoList.add(appInfo);
    }

    /**
     * Builds the section for the two built-in packs: the white pack from this app's own package
     * with XML name "white_appfilter", and the system pack keyed by the package name "SYSTEM".
     */
    public final RelativeLayout createIconPackSection() {
        ArrayList packs = new ArrayList();
        addPackItem(packs, launcherContext.getResources().getString(R.string.white_icon), launcherContext.getPackageName(), "white_appfilter", launcherContext.getResources().getDrawable(R.drawable.ic_icon_pack_white));
        addPackItem(packs, launcherContext.getResources().getString(R.string.system_icon), "SYSTEM", "appfilter.xml", launcherContext.getResources().getDrawable(R.drawable.ic_default_icon_pack));
        RelativeLayout section = new RelativeLayout(launcherContext);
        RelativeLayout.LayoutParams sectionParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        section.setBackgroundColor(Color.TRANSPARENT);
        sectionParams.setMargins(0, strokeWidth * 3, 0, 0);
        section.setLayoutParams(sectionParams);
        int iconSize = width / 10;
        int slotIndex = 0;
        // With two packs, packs.size() - 1 gives one row. Its three columns take slots 0 and 1,
        // and slot 2 is skipped by the bounds check.
        for (int row = 0; row < packs.size() - 1; row++) {
            LinearLayout rowLayout = new LinearLayout(launcherContext);
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            rowLayout.setBackgroundColor(Color.TRANSPARENT);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            section.addView(rowLayout);
            int cellWidth = width / 3;
            // With width 1080 and strokeWidth 20, each cell is 360 by 256.
            int cellHeight = (width / 5) + (strokeWidth * 2);
            for (int column = 0; column < 3; column++) {
                if (slotIndex < packs.size()) {
                    final String packageName = ((AppInfo) packs.get(slotIndex)).packageName;
                    final String xmlName = ((AppInfo) packs.get(slotIndex)).xmlName;
                    RelativeLayout cell = new RelativeLayout(launcherContext);
                    cell.setLayoutParams(new RelativeLayout.LayoutParams(cellWidth, cellHeight));
                    rowLayout.addView(cell);
                    cell.setBackgroundColor(Color.TRANSPARENT);
                    ImageView iconView = new ImageView(launcherContext);
                    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                    iconView.setLayoutParams(iconParams);
                    // With width 1080 the icon is 108 square in a 360-wide cell.
                    iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    iconView.setImageDrawable(((AppInfo) packs.get(slotIndex)).icon);
                    cell.addView(iconView);
                    TextView labelView = new TextView(launcherContext);
                    // The label is 70% of the icon height and starts half a stroke below the icon.
                    // With iconSize 108 and stroke 20 it is 75 tall at top 118.
                    RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(cellWidth, (iconSize * 70) / 100);
                    labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    labelParams.setMargins(0, (strokeWidth / 2) + iconSize, 0, 0);
                    labelView.setLayoutParams(labelParams);
                    labelView.setText(((AppInfo) packs.get(slotIndex)).label);
                    labelView.setGravity(Gravity.CENTER);
                    cell.addView(labelView);
                    LauncherUtils.styleText(labelView, 11, fontSize, fontName, typeface, 0);
                    ImageView checkView = new ImageView(launcherContext);
                    int checkSize = iconSize / 2;
                    RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(checkSize, checkSize);
                    checkParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // The check mark is half the icon size and sits one check-height below the
                    // label top. With the numbers above it is 54 square at top 172.
                    checkParams.setMargins(0, (strokeWidth / 2) + iconSize + checkSize, 0, 0);
                    checkView.setLayoutParams(checkParams);
                    checkView.setImageResource(R.drawable.right_check);
                    // The check is tinted with the colour parsed from "#" plus fontName, so
                    // fontName must hold hex digits or parseColor throws.
                    checkView.setColorFilter(Color.parseColor(new StringBuilder().append("#").append(fontName).toString()));
                    // Only the package name is compared here. The white and system entries have
                    // different package names, so at most one of them is checked.
                    if (packageName.equals(theme.getIconPackName())) {
                        checkView.setVisibility(View.VISIBLE);
                    } else {
                        checkView.setVisibility(View.INVISIBLE);
                    }
                    cell.addView(checkView);
                    cell.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View view) {
                            applyIconPack(IconPackPanel.this, packageName, xmlName);
                        }
                    });
                }
                slotIndex++;
            }
        }
        return section;
    }


    /**
     * Builds a preview of two rows of four app icons inside a BorderView that is three quarters of
     * the panel width. Each icon is one sixth of the width.
     */
    public final RelativeLayout createRecentAppsSection() {
        RelativeLayout section = new RelativeLayout(launcherContext);
        RelativeLayout.LayoutParams sectionParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        section.setLayoutParams(sectionParams);
        sectionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        BorderView borderView = new BorderView(launcherContext, fontName, width);
        RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams((width * 3) / 4, -1);
        borderView.setLayoutParams(borderParams);
        borderParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        section.addView(borderView);
        int startIndex = 0;
        borderView.setBackgroundColor(Color.TRANSPARENT);
        int iconWidth = width / 6;
        int iconsAdded = 0;
        // The item index carries over, so the second row continues where the first stopped
        int itemIndex = 0;
        for (int row = 0; row < 2; row++) {
            LinearLayout rowLayout = new LinearLayout(launcherContext);
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Row 0 sits 4% of the panel height down. Row 1 is moved to 1.5 icon widths, so with
            // width 1080 it starts at 270.
            rowLayout.setY((height * 4) / 100.0f);
            if (row == 1) {
                rowLayout.setY((iconWidth * 3) / 2.0f);
            }
            rowLayout.setPadding((strokeWidth * 5) / 2, iconWidth / 5, 0, 0);
            Launcher instance = Launcher.instance;
            // Collect up to eight home-screen apps, padding with settings shortcuts
            ArrayList items = new ArrayList();
            int cellX = 0;
            // The item list is rebuilt from every page for each row. This lets itemIndex carry
            // over into the second row as long as the pages do not change between the two passes.
            for (int pageIndex = 0; pageIndex < instance.appPager.getPageViewList().size(); pageIndex++) {
                for (int childIndex = startIndex; childIndex < instance.appPager.getPageViewList().get(pageIndex).getChildCount(); childIndex++) {
                    View child = instance.appPager.getPageViewList().get(pageIndex).getChildAt(childIndex);
                    if (child instanceof com.misatix.AppIconView) {
                        // Once eight items are collected, this break ends the current page's scan.
                        // Later pages stop at their first icon view too.
                        if (items.size() >= 8)
                            break;
                        ItemInfo source = ((com.misatix.AppIconView) child).getItem();
                        // Only items whose type matches flag 2 are copied into one-cell entries on
                        // row 0. cellX counts every icon view, including skipped ones, so copied
                        // positions can have gaps.
                        if (FlagUtils.matches(source.itemType, 2)) {
                            ItemInfo copy = new ItemInfo();
                            copy.itemType = 2;
                            copy.title = source.title;
                            copy.setComponentName(source.componentName);
                            copy.spanX = 1;
                            copy.spanY = 1;
                            copy.cellX = cellX;
                            copy.cellY = 0;
                            items.add(copy);
                        }
                        cellX++;
                    }
                }
            }
            // Fills up to eight entries with settings shortcuts of type 7. For example, with five
            // matching apps, row 0 shows apps 0 to 3 and row 1 shows app 4 followed by three
            // shortcuts.
            while (items.size() < 8) {
                ItemInfo filler = new ItemInfo();
                filler.itemType = 7;
                filler.cellX = cellX;
                filler.cellY = 0;
                filler.title = "Launcher Settings";
                items.add(filler);
                cellX++;
            }
            // The item index comes from the shared counter itemIndex, not the loop counter i. The
            // loop stops once a row reaches its fourth icon.
            for (int i = 0; i < items.size() && itemIndex != items.size(); i++) {
                ItemInfo item = (ItemInfo) items.get(itemIndex);
                itemIndex++;
                AppIconView appIconView = new AppIconView(launcherContext, iconWidth);
                appIconView.setLayoutParams(new RelativeLayout.LayoutParams(iconWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
                appIconView.setConfiguredApp(item);
                rowLayout.addView(appIconView);
                iconsAdded++;
                if (iconsAdded == 4 || iconsAdded == 8)
                    break;
            }
            borderView.addView(rowLayout);
            // Resetting startIndex has no effect because it is already 0. Each page scan starts at
            // its first child.
            startIndex = 0;
        }
        return section;
    }

    /**
     * Finds installed icon packs through three theme intent actions and lays them out three per
     * row in a scroll view. If none are found, it shows a message and a link to a store search.
     */
    public final RelativeLayout createThemePacksSection() {
        RelativeLayout section = new RelativeLayout(launcherContext);
        RelativeLayout.LayoutParams sectionParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        section.setLayoutParams(sectionParams);
        List packs = new ArrayList();
        Context context = launcherContext;
        HashMap packsByActivity = new HashMap();
        PackageManager packageManager = context.getPackageManager();
        // Icon packs announce themselves through the theme actions of other launchers
        List adwThemes = packageManager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 128);
        List goThemes = packageManager.queryIntentActivities(new Intent("com.gau.go.launcherex.themeObject"), 128);
        List novaThemes = packageManager.queryIntentActivities(new Intent("com.teslacoilsw.launcher.THEME"), 128);
        ArrayList themeActivities = new ArrayList(adwThemes);
        themeActivities.addAll(goThemes);
        themeActivities.addAll(novaThemes);
        Iterator it = themeActivities.iterator();
        while (it.hasNext()) {
            ResolveInfo resolveInfo = (ResolveInfo) it.next();
            IconPackLoader iconPackLoader = new IconPackLoader();
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(resolveInfo.activityInfo.packageName, 128);
                context.getPackageManager().getApplicationLabel(applicationInfo).toString();
                // The key is "package/activity", so an activity listed under several actions
                // appears only once. A package whose info lookup fails is left out.
                packsByActivity.put(resolveInfo.activityInfo.packageName + "/" + resolveInfo.activityInfo.name, iconPackLoader);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // HashMap iteration order is not defined, so pack order in the grid can vary between
        // builds of this section.
        for (Object entry : packsByActivity.entrySet()) {
            String[] keyParts = ((Map.Entry) entry).getKey().toString().split("/");
            if (keyParts.length >= 2) {
                String packageName = keyParts[0];
                String activityName = keyParts[1];
                PackageManager pm = launcherContext.getPackageManager();
                ApplicationInfo packInfo = null;
                // This label is kept when the package cannot be resolved.
                String label = "(unknown)";
                try {
                    packInfo = pm.getApplicationInfo(packageName.split("/")[0], 0);
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (packInfo != null) {
                    label = (String) pm.getApplicationLabel(packInfo);
                }
                // The app loader's cached icon for the component is tried first. The package's
                // application icon is the fallback, and the icon stays null if both fail.
                Drawable icon = MusicController.getAppLoader().getIcon(new StringBuilder().append(packageName).append("/").append(activityName).toString());
                if (icon == null) {
                    try {
                        icon = launcherContext.getPackageManager().getApplicationIcon(packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Every discovered pack is registered with the XML name "appfilter.xml".
                addPackItem(packs, label, packageName, "appfilter.xml", icon);
            }
        }
        final ScrollView scrollView = new ScrollView(launcherContext);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        section.addView(scrollView);
        LinearLayout grid = new LinearLayout(launcherContext);
        grid.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(0, LauncherUtils.dpToPx(10f), 0, 0);
        grid.setBackgroundColor(Color.TRANSPARENT);
        scrollView.addView(grid);
        int iconSize = width / 10;
        int slotIndex = 0;
        // (n + 2) / 3 rounds the row count up. For example, seven packs give three rows, and the
        // last row has one cell.
        for (int row = 0; row < (packs.size() + 2) / 3; row++) {
            LinearLayout rowLayout = new LinearLayout(launcherContext);
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            rowLayout.setBackgroundColor(Color.TRANSPARENT);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            grid.addView(rowLayout);
            int cellWidth = width / 3;
            int cellHeight = (width / 5) + (strokeWidth * 2);
            for (int column = 0; column < 3; column++) {
                if (slotIndex < packs.size()) {
                    final String packageName = ((AppInfo) packs.get(slotIndex)).packageName;
                    final String xmlName = ((AppInfo) packs.get(slotIndex)).xmlName;
                    RelativeLayout cell = new RelativeLayout(launcherContext);
                    cell.setLayoutParams(new RelativeLayout.LayoutParams(cellWidth, cellHeight));
                    rowLayout.addView(cell);
                    cell.setBackgroundColor(Color.TRANSPARENT);
                    ImageView iconView = new ImageView(launcherContext);
                    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                    iconView.setLayoutParams(iconParams);
                    iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    iconView.setImageDrawable(((AppInfo) packs.get(slotIndex)).icon);
                    cell.addView(iconView);
                    TextView labelView = new TextView(launcherContext);
                    RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(cellWidth, (iconSize * 70) / 100);
                    labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    labelParams.setMargins(0, (strokeWidth / 2) + iconSize, 0, 0);
                    labelView.setLayoutParams(labelParams);
                    labelView.setText(((AppInfo) packs.get(slotIndex)).label);
                    labelView.setGravity(Gravity.CENTER);
                    cell.addView(labelView);
                    LauncherUtils.styleText(labelView, 11, fontSize, fontName, typeface, 0);
                    ImageView checkView = new ImageView(launcherContext);
                    int checkSize = iconSize / 2;
                    RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(checkSize, checkSize);
                    checkParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    checkParams.setMargins(0, (strokeWidth / 2) + iconSize + checkSize, 0, 0);
                    checkView.setLayoutParams(checkParams);
                    checkView.setImageResource(R.drawable.right_check);
                    checkView.setColorFilter(Color.parseColor(new StringBuilder().append("#").append(fontName).toString()));
                    // Unlike the built-in section, both the package and the XML name must match
                    // the theme, so an installed pack is not checked while the same package uses a
                    // different XML name.
                    if (packageName.equals(theme.getIconPackName()) && xmlName.equals(theme.getIconpackXmlName())) {
                        checkView.setVisibility(View.VISIBLE);
                    } else {
                        checkView.setVisibility(View.INVISIBLE);
                    }
                    cell.addView(checkView);
                    cell.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View view) {
                            applyIconPack(IconPackPanel.this, packageName, xmlName);
                        }
                    });
                }
                slotIndex++;
            }
        }
        // With no packs found, the grid shows an explanatory message and an underlined link
        // instead of cells.
        if (packs.size() == 0) {
            TextView messageView = new TextView(launcherContext);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            messageView.setLayoutParams(textParams);
            messageView.setPadding(width / 15, LauncherUtils.dpToPx(5f), width / 15, 0);
            TextStyler.setText(launcherContext, R.string.no_iconpack, messageView);
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP: the text gets 10dp of extra line spacing with
            // a 0.8 multiplier.
            messageView.setLineSpacing(TypedValue.applyDimension(1, 10.0f, launcherContext.getResources().getDisplayMetrics()), 0.8f);
            messageView.setTextColor(Color.parseColor("#" + fontName));
            messageView.setBackgroundColor(Color.TRANSPARENT);
            messageView.setEllipsize(TextUtils.TruncateAt.END);
            messageView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            grid.addView(messageView);
            LauncherUtils.styleText(messageView, 12, fontSize, fontName, typeface, 0);
            messageView.setMaxLines(Integer.MAX_VALUE);
            TextView storeLink = new TextView(launcherContext);
            storeLink.setLayoutParams(textParams);
            storeLink.setPadding(width / 15, width / 25, width / 15, LauncherUtils.dpToPx(5f));
            storeLink.setText(launcherContext.getResources().getString(R.string.icon_pack));
            storeLink.setBackgroundColor(Color.TRANSPARENT);
            storeLink.setEllipsize(TextUtils.TruncateAt.END);
            storeLink.setMaxLines(1);
            storeLink.setPaintFlags(storeLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            storeLink.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            grid.addView(storeLink);
            LauncherUtils.styleText(storeLink, 12, fontSize, fontName, typeface, 1);
            storeLink.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // Opens a store search for icon packs in the viewer. If no app can handle the
                    // link, the exception is logged and nothing else happens.
                    try {
                        launcherContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/search?q=icon%20pack&c=apps")));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return section;
    }
}
