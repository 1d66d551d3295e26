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
import com.misatix.PageView;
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

public final class IconPackPanel extends LauncherSettingsPanel implements StateChecker {

    public final ArrayList packNames;
    public LinearLayout iconGrid;

    public ColorPickerDialog colorDialog;
    public RelativeLayout overlay2;
    public RelativeLayout topPanel;

    public IconPackPanel() {
        packNames = new ArrayList();
    }

    /**
     * Shows the overlay and clears the loaded flag before reloading. The listener set at the end
     * hides the overlay again. A null package or xml name keeps the stored pack and only reloads
     * it, which the colour swatches rely on. Both values are saved only when both are non-null.
     */
    public static void applyIconPack(final IconPackPanel ip, final String str, final String str2) {
        ip.overlay2.setVisibility(View.VISIBLE);
        IconPackLoader.iconPackLoaded = false;
        if (str != null && str2 != null) {
            IconPackLoader.iconPackPackage = str;
            Launcher launcher = Launcher.instance;
            launcher.iconPackName = str;
            launcher.prefStore.putString(R.string.pref_key__icon_pack_name, str);
            ip.theme.putString(R.string.pref_key__iconpack_xml_name, str2);
        }
        MusicController.getAppLoader().clearIconCache();
        MusicController.getAppLoader().startLoadingApps();
        MusicController.getAppLoader().secondAppsCallback = new IconPackReloadListener(ip);
    }

    @Override
    public final boolean isReady() {
        ColorPickerDialog colorPickerDialog = colorDialog;
        if (colorPickerDialog != null && colorPickerDialog.dialog != null)
            colorPickerDialog.dialog.cancel();

        LauncherUtils.hideOverlay();
        return false;
    }

    @Override
    public final boolean isActive() {
        Launcher.instance.onPanelClosing();
        return Launcher.instance.handleBack();
    }

    /**
     * Builds five square cells. The first four are preset colours taken from packNames[0..3], so
     * packNames must hold at least four entries. The fifth opens a custom colour picker. With
     * width 1080 and strokeWidth 10, the row is 980 wide, each cell is 196 and each inner circle
     * is 166.
     */
    public final LinearLayout createColorRow() {
        int i = width - (strokeWidth * 10);
        int i2 = i / 5;
        int i3 = i2 - (strokeWidth * 3);
        LinearLayout linearLayout = new LinearLayout(launcherContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i, i2);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        layoutParams.setMargins(strokeWidth * 5, 0, 0, 0);
        // The colour row only applies to the white pack, so it is hidden for every other pack.
        if (theme.getIconpackXmlName().equals("white_appfilter")) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
        for (int i4 = 0; i4 < 5; i4++) {
            RelativeLayout relativeLayout = new RelativeLayout(launcherContext);
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(i2, i2));
            relativeLayout.setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout relativeLayout2 = new RelativeLayout(launcherContext);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(i3, i3);
            // Rule 13 is CENTER_IN_PARENT, which centres the smaller circle inside its cell.
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayout2.setLayoutParams(layoutParams2);
            relativeLayout2.setBackgroundColor(Color.TRANSPARENT);
            relativeLayout.addView(relativeLayout2);
            if (i4 < 4) {
                LauncherUtils.setOvalGroupBackground(relativeLayout2, (String) packNames.get(i4), strokeWidth / 8);
                final int index = i4;
                relativeLayout2.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        // A swatch changes the colour only under the white pack, but the pack is
                        // reloaded in every case.
                        if (theme.getIconpackXmlName().equals("white_appfilter")) {
                            Launcher.instance.setWhiteIconColor((String) packNames.get(index));
                        }
                        applyIconPack(IconPackPanel.this, null, null);
                    }
                });
            } else {
                int strokeWidth3 = strokeWidth * 2;
                ImageView imageView = new ImageView(launcherContext);
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(layoutParams3);
                imageView.setPadding(strokeWidth3, strokeWidth3, strokeWidth3, strokeWidth3);
                layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
                imageView.setImageResource(R.drawable.add);
                if (Launcher.instance.isDarkTheme()) {
                    imageView.setColorFilter(Color.WHITE);
                } else {
                    imageView.setColorFilter(Color.BLACK);
                }
                relativeLayout2.addView(imageView);
                relativeLayout2.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        Launcher.instance.onDialogOpened();
                        colorDialog = new ColorPickerDialog(launcherContext, new ColorPickerDialog.OnColorSelectedListener() {
                            @Override
                            public final void onColorSelected(int rgb) {
                                // Masks off alpha and keeps six hex digits, then drops the '#'.
                                // For example, 0xFF3366CC becomes "#3366CC" and is stored as
                                // "3366CC".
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
            linearLayout.addView(relativeLayout);
        }
        return linearLayout;
    }

    public final void addPackItem(List<AppInfo> appInfoList, String str, String str2, String str3, Drawable drawable) {
        AppInfo appInfo = new AppInfo();
        appInfo.label = str;
        appInfo.packageName = str2;
        appInfo.xmlName = str3;
        appInfo.icon = drawable;
        appInfoList.add(appInfo);
    }

    /**
     * Lists the two built-in packs: the white pack and the system icons.
     */
    public final RelativeLayout createIconPackSection() {
        ArrayList arrayList = new ArrayList();
        addPackItem(arrayList, launcherContext.getResources().getString(R.string.white_icon), launcherContext.getPackageName(), "white_appfilter", launcherContext.getResources().getDrawable(R.drawable.ic_icon_pack_white));
        addPackItem(arrayList, launcherContext.getResources().getString(R.string.system_icon), "SYSTEM", "appfilter.xml", launcherContext.getResources().getDrawable(R.drawable.ic_default_icon_pack));
        RelativeLayout relativeLayout = new RelativeLayout(launcherContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.setBackgroundColor(Color.TRANSPARENT);
        layoutParams.setMargins(0, strokeWidth * 3, 0, 0);
        relativeLayout.setLayoutParams(layoutParams);
        int i = width / 10;
        int i2 = 0;
        // The row count is size - 1, so the two built-in entries fill one row of three slots and
        // the third slot stays empty.
        for (int i3 = 0; i3 < arrayList.size() - 1; i3++) {
            LinearLayout linearLayout = new LinearLayout(launcherContext);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.setBackgroundColor(Color.TRANSPARENT);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            relativeLayout.addView(linearLayout);
            int i4 = width;
            int i5 = i4 / 3;
            int i6 = (i4 / 5) + (strokeWidth * 2);
            for (int i7 = 0; i7 < 3; i7++) {
                // The slot index advances even for empty slots, so it always equals row * 3 +
                // column.
                if (i2 < arrayList.size()) {
                    final String str = ((AppInfo) arrayList.get(i2)).packageName;
                    final String str2 = ((AppInfo) arrayList.get(i2)).xmlName;
                    RelativeLayout relativeLayout2 = new RelativeLayout(launcherContext);
                    relativeLayout2.setLayoutParams(new RelativeLayout.LayoutParams(i5, i6));
                    linearLayout.addView(relativeLayout2);
                    relativeLayout2.setBackgroundColor(Color.TRANSPARENT);
                    ImageView imageView = new ImageView(launcherContext);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(i, i);
                    imageView.setLayoutParams(layoutParams2);
                    // Rule 14 is CENTER_HORIZONTAL and rule 10 is ALIGN_PARENT_TOP. With width
                    // 1080 the icon is 108 square in a 360-wide cell.
                    layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    imageView.setImageDrawable(((AppInfo) arrayList.get(i2)).icon);
                    relativeLayout2.addView(imageView);
                    TextView textView = new TextView(launcherContext);
                    RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(i5, (i * 70) / 100);
                    layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // The label sits just below the icon, and the checkmark sits half an icon
                    // lower still.
                    layoutParams3.setMargins(0, (strokeWidth / 2) + i, 0, 0);
                    textView.setLayoutParams(layoutParams3);
                    textView.setText(((AppInfo) arrayList.get(i2)).label);
                    textView.setGravity(Gravity.CENTER);
                    relativeLayout2.addView(textView);
                    LauncherUtils.styleText(textView, 11, fontSize, fontName, typeface, 0);
                    ImageView imageView2 = new ImageView(launcherContext);
                    int i8 = i / 2;
                    RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(i8, i8);
                    layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams4.setMargins(0, (strokeWidth / 2) + i + i8, 0, 0);
                    imageView2.setLayoutParams(layoutParams4);
                    imageView2.setImageResource(R.drawable.right_check);
                    // fontName is parsed as a hex colour after a '#', so it must hold bare hex
                    // digits. Otherwise parseColor throws.
                    imageView2.setColorFilter(Color.parseColor(new StringBuilder().append("#").append(fontName).toString()));
                    // Only the package is compared here, unlike the installed-pack grid, which
                    // also compares the xml name.
                    if (str.equals(theme.getIconPackName())) {
                        imageView2.setVisibility(View.VISIBLE);
                    } else {
                        imageView2.setVisibility(View.INVISIBLE);
                    }
                    relativeLayout2.addView(imageView2);
                    relativeLayout2.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View view) {
                            applyIconPack(IconPackPanel.this, str, str2);
                        }
                    });
                }
                i2++;
            }
        }
        return relativeLayout;
    }


    /**
     * Builds two rows of four icons from the same list of eight items. The first row shows items 0
     * to 3 and the second shows items 4 to 7.
     */
    public final RelativeLayout createRecentAppsSection() {
        RelativeLayout relativeLayout = new RelativeLayout(launcherContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        BorderView borderView = new BorderView(launcherContext, fontName, width);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((width * 3) / 4, -1);
        borderView.setLayoutParams(layoutParams2);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.addView(borderView);
        int i = 0;
        borderView.setBackgroundColor(Color.TRANSPARENT);
        int i2 = width / 6;
        int i4 = 0;
        // The item index carries over, so the second row continues where the first stopped
        int i8 = 0;
        for (int i5 = 0; i5 < 2; i5++) {
            LinearLayout linearLayout = new LinearLayout(launcherContext);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The first row starts at 4% of the height. The second row is moved to 1.5 icon
            // widths, which is 270 when width is 1080.
            linearLayout.setY((height * 4) / 100.0f);
            if (i5 == 1) {
                linearLayout.setY((i2 * 3) / 2.0f);
            }
            linearLayout.setPadding((strokeWidth * 5) / 2, i2 / 5, 0, 0);
            Launcher instance = Launcher.instance;
            // Collect up to eight home-screen apps, padding with settings shortcuts
            ArrayList arrayList = new ArrayList();
            int i3 = 0;
            for (int i6 = 0; i6 < instance.appPager.getPageViewList().size(); i6++) {
                for (int i7 = i; i7 < ((PageView) instance.appPager.getPageViewList().get(i6)).getChildCount(); i7++) {
                    View childAt = ((PageView) instance.appPager.getPageViewList().get(i6)).getChildAt(i7);
                    if (childAt instanceof com.misatix.AppIconView) {
                        // This only leaves the current page. Later pages still iterate but stop
                        // again at eight items.
                        if (arrayList.size() >= 8)
                            break;
                        ItemInfo itemInfo = ((com.misatix.AppIconView) childAt).getItem();
                        // Only items matching type flag 2 are copied, as fresh 1x1 entries on row
                        // 0.
                        if (FlagUtils.matches(itemInfo.itemType, 2)) {
                            ItemInfo itemInfo2 = new ItemInfo();
                            itemInfo2.itemType = 2;
                            itemInfo2.title = itemInfo.title;
                            itemInfo2.setComponentName(itemInfo.componentName);
                            itemInfo2.spanX = 1;
                            itemInfo2.spanY = 1;
                            itemInfo2.cellX = i3;
                            itemInfo2.cellY = 0;
                            arrayList.add(itemInfo2);
                        }
                        // Counts every home app view, including skipped ones, so cellX reflects
                        // the position among all of them.
                        i3++;
                    }
                }
            }
            while (arrayList.size() < 8) {
                ItemInfo itemInfo3 = new ItemInfo();
                // Padding entries use type 7, so each row is always full.
                itemInfo3.itemType = 7;
                itemInfo3.cellX = i3;
                itemInfo3.cellY = 0;
                itemInfo3.title = "Launcher Settings";
                arrayList.add(itemInfo3);
                i3++;
            }
            // The item index comes from the shared counter i8, not i9. The loop stops once a row
            // reaches its fourth icon.
            for (int i9 = 0; i9 < arrayList.size() && i8 != arrayList.size(); i9++) {
                ItemInfo itemInfo4 = (ItemInfo) arrayList.get(i8);
                i8++;
                AppIconView appIconView = new AppIconView(launcherContext, i2);
                appIconView.setLayoutParams(new RelativeLayout.LayoutParams(i2, RelativeLayout.LayoutParams.WRAP_CONTENT));
                appIconView.setConfiguredApp(itemInfo4);
                linearLayout.addView(appIconView);
                i4++;
                if (i4 == 4 || i4 == 8)
                    break;
            }
            borderView.addView(linearLayout);
            i = 0;
        }
        return relativeLayout;
    }

    /**
     * Lists installed icon packs in a grid of three columns. When none are found it shows a
     * message and a store link instead.
     */
    public final RelativeLayout createThemePacksSection() {
        RelativeLayout relativeLayout = new RelativeLayout(launcherContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(layoutParams);
        List arrayList = new ArrayList();
        Context context = launcherContext;
        HashMap hashMap = new HashMap();
        PackageManager packageManager = context.getPackageManager();
        // Icon packs announce themselves through the theme actions of other launchers
        List queryIntentActivities = packageManager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 128);
        List queryIntentActivities2 = packageManager.queryIntentActivities(new Intent("com.gau.go.launcherex.themeObject"), 128);
        List queryIntentActivities3 = packageManager.queryIntentActivities(new Intent("com.teslacoilsw.launcher.THEME"), 128);
        ArrayList arrayList2 = new ArrayList(queryIntentActivities);
        arrayList2.addAll(queryIntentActivities2);
        arrayList2.addAll(queryIntentActivities3);
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            ResolveInfo resolveInfo = (ResolveInfo) it.next();
            IconPackLoader iconPackLoader = new IconPackLoader();
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(resolveInfo.activityInfo.packageName, 128);
                context.getPackageManager().getApplicationLabel(applicationInfo).toString();
                // Keys are "package/activity", so an activity answering several of the actions
                // appears only once. A package that cannot be found is logged and skipped.
                hashMap.put(resolveInfo.activityInfo.packageName + "/" + resolveInfo.activityInfo.name, iconPackLoader);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // HashMap order is unspecified, so the grid order can change between builds.
        for (Object entry : hashMap.entrySet()) {
            String[] split = ((Map.Entry) entry).getKey().toString().split("/");
            if (split.length >= 2) {
                String str = split[0];
                String str2 = split[1];
                PackageManager packageManager2 = launcherContext.getPackageManager();
                ApplicationInfo applicationInfo2 = null;
                String str3 = "(unknown)";
                try {
                    // The package part holds no '/', so this lookup uses the whole package name.
                    // The label stays "(unknown)" if the package is gone.
                    applicationInfo2 = packageManager2.getApplicationInfo(str.split("/")[0], 0);
                } catch (PackageManager.NameNotFoundException e2) {
                }
                if (applicationInfo2 != null) {
                    str3 = (String) packageManager2.getApplicationLabel(applicationInfo2);
                }
                Drawable icon = MusicController.getAppLoader().getIcon(new StringBuilder().append(str).append("/").append(str2).toString());
                // Falls back to the application icon. If that also fails, the icon stays null and
                // the cell shows no image.
                if (icon == null) {
                    try {
                        icon = launcherContext.getPackageManager().getApplicationIcon(str);
                    } catch (PackageManager.NameNotFoundException e3) {
                        e3.printStackTrace();
                    }
                }
                // Every installed pack is applied with "appfilter.xml".
                addPackItem(arrayList, str3, str, "appfilter.xml", icon);
            }
        }
        final ScrollView scrollView = new ScrollView(launcherContext);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        relativeLayout.addView(scrollView);
        LinearLayout linearLayout = new LinearLayout(launcherContext);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(0, LauncherUtils.dpToPx(10f), 0, 0);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        scrollView.addView(linearLayout);
        int i = width / 10;
        int i2 = 0;
        int i3 = 0;
        // The row count rounds up: 7 packs make 3 rows, with one item in the last row.
        for (int i4 = 0; i4 < (arrayList.size() + 2) / 3; i4++) {
            LinearLayout linearLayout2 = new LinearLayout(launcherContext);
            linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout2.setBackgroundColor(Color.TRANSPARENT);
            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.addView(linearLayout2);
            int i5 = width;
            int i6 = i5 / 3;
            int i7 = (i5 / 5) + (strokeWidth * 2);
            for (int i8 = 0; i8 < 3; i8++) {
                if (i3 < arrayList.size()) {
                    final String str4 = ((AppInfo) arrayList.get(i3)).packageName;
                    final String str5 = ((AppInfo) arrayList.get(i3)).xmlName;
                    RelativeLayout relativeLayout2 = new RelativeLayout(launcherContext);
                    relativeLayout2.setLayoutParams(new RelativeLayout.LayoutParams(i6, i7));
                    linearLayout2.addView(relativeLayout2);
                    relativeLayout2.setBackgroundColor(Color.TRANSPARENT);
                    ImageView imageView = new ImageView(launcherContext);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(i, i);
                    imageView.setLayoutParams(layoutParams2);
                    layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    imageView.setImageDrawable(((AppInfo) arrayList.get(i3)).icon);
                    relativeLayout2.addView(imageView);
                    TextView textView = new TextView(launcherContext);
                    RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(i6, (i * 70) / 100);
                    layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams3.setMargins(0, (strokeWidth / 2) + i, 0, 0);
                    textView.setLayoutParams(layoutParams3);
                    textView.setText(((AppInfo) arrayList.get(i3)).label);
                    textView.setGravity(Gravity.CENTER);
                    relativeLayout2.addView(textView);
                    LauncherUtils.styleText(textView, 11, fontSize, fontName, typeface, 0);
                    ImageView imageView2 = new ImageView(launcherContext);
                    int i9 = i / 2;
                    RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(i9, i9);
                    layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams4.setMargins(0, (strokeWidth / 2) + i + i9, 0, 0);
                    imageView2.setLayoutParams(layoutParams4);
                    imageView2.setImageResource(R.drawable.right_check);
                    imageView2.setColorFilter(Color.parseColor(new StringBuilder().append("#").append(fontName).toString()));
                    // Both package and xml name must match for the checkmark to show.
                    if (str4.equals(theme.getIconPackName()) && str5.equals(theme.getIconpackXmlName())) {
                        imageView2.setVisibility(View.VISIBLE);
                    } else {
                        imageView2.setVisibility(View.INVISIBLE);
                    }
                    relativeLayout2.addView(imageView2);
                    relativeLayout2.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View view) {
                            applyIconPack(IconPackPanel.this, str4, str5);
                        }
                    });
                }
                i3++;
            }
        }
        // With nothing found, explanatory text and an underlined link to a store search are shown.
        // The link does nothing if no app can open it.
        if (arrayList.size() == 0) {
            TextView textView2 = new TextView(launcherContext);
            RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textView2.setLayoutParams(layoutParams5);
            textView2.setPadding(width / 15, LauncherUtils.dpToPx(5f), width / 15, 0);
            TextStyler.setText(launcherContext, R.string.no_iconpack, textView2);
            // Unit 1 is COMPLEX_UNIT_DIP, so this adds 10dp of spacing scaled by 0.8.
            textView2.setLineSpacing(TypedValue.applyDimension(1, 10.0f, launcherContext.getResources().getDisplayMetrics()), 0.8f);
            textView2.setTextColor(Color.parseColor("#" + fontName));
            textView2.setBackgroundColor(Color.TRANSPARENT);
            textView2.setEllipsize(TextUtils.TruncateAt.END);
            textView2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            linearLayout.addView(textView2);
            LauncherUtils.styleText(textView2, 12, fontSize, fontName, typeface, 0);
            textView2.setMaxLines(Integer.MAX_VALUE);
            TextView textView3 = new TextView(launcherContext);
            textView3.setLayoutParams(layoutParams5);
            textView3.setPadding(width / 15, width / 25, width / 15, LauncherUtils.dpToPx(5f));
            textView3.setText(launcherContext.getResources().getString(R.string.icon_pack));
            textView3.setBackgroundColor(Color.TRANSPARENT);
            textView3.setEllipsize(TextUtils.TruncateAt.END);
            textView3.setMaxLines(1);
            textView3.setPaintFlags(textView3.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            textView3.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            linearLayout.addView(textView3);
            LauncherUtils.styleText(textView3, 12, fontSize, fontName, typeface, 1);
            textView3.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    try {
                        launcherContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/search?q=icon%20pack&c=apps")));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return relativeLayout;
    }
}
