/*
 * Builds the first widget picker screen: a header with a back arrow, and a vertical scrolling list
 * with one sample preview per category. buildView must run first, because it sets the launcher,
 * sizes, fonts and items that addWidgetItem reads, and it registers this page as the launcher's
 * current page. Each list entry shows the preview built by ItemViewFactory above a label. Tapping
 * an entry opens that category through CategoryClickListener, using the item's title. As a
 * StateChecker, the class restores the system bar theme, hiding the overlay in isReady and passing
 * a back action in isActive.
 */
package launcher.widgetpicker;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.misatix.Launcher;
import com.misatix.R;

import java.util.ArrayList;

import callback.StateChecker;
import app.data.ItemInfo;
import app.data.LauncherUtils;
import theme.ColorConstants;
import views.ItemViewFactory;
import android.view.Gravity;

public final class WidgetPickerPage implements StateChecker {
    public String accentColor;
    /**
     * Untyped list of ItemInfo, one per category in display order; buildView reads the entries
     * back by index and casts them.
     */
    public ArrayList items;
    public Launcher launcher;
    /**
     * Header height and back-icon size, set to one eighth of the screen width.
     */
    public int cellSize;
    public String fontName;
    public int screenWidth;
    /**
     * Font size taken from the launcher, passed to styleText for both the header and the labels.
     */
    public int textSize;
    public Typeface typeface;
    public RelativeLayout view;

    /**
     * Sets only the size, order code, title and color. These entries drive the previews in this
     * list; the items placed on the desktop come from WidgetCategoryView.
     */
    public final void addItem(int width, int height, int order, String title) {
        ItemInfo itemInfo = new ItemInfo();
        itemInfo.width = width;
        itemInfo.height = height;
        itemInfo.order = order;
        itemInfo.title = title;
        itemInfo.color = "0";
        this.items.add(itemInfo);
    }

    /**
     * Adds one tappable entry to the given column: a vertical wrapper holding a preview, sized in
     * cells like the pager pages, above a text label.
     */
    public final void addWidgetItem(LinearLayout linearLayout, ItemInfo itemInfo, String str) {
        LinearLayout linearLayout2 = new LinearLayout(this.launcher);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 20, 0, 20);
        linearLayout2.setLayoutParams(layoutParams);
        linearLayout2.setGravity(Gravity.CENTER);
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        linearLayout2.setBackgroundColor(-12303292);
        // When the factory returns null, the entry shows only its label.
        View create = ItemViewFactory.create(itemInfo.order, this.launcher, itemInfo, true, true);
        int cellUnit = Launcher.instance.cellWidth;
        // Cell units are square: a 12 by 4 battery preview with a cellWidth of 60 is 720 by 240
        // px.
        int widthPx = itemInfo.width * cellUnit;
        int heightPx = itemInfo.height * cellUnit;
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(widthPx, heightPx);
        if (create != null) {
            create.setLayoutParams(layoutParams2);
            create.setBackgroundColor(Color.parseColor("#1A000000"));
            linearLayout2.addView(create);
        }
        TextView textView = new TextView(this.launcher);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(0, 8, 0, 0);
        textView.setLayoutParams(layoutParams3);
        textView.setText(str);
        textView.setTextColor(-1);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        LauncherUtils.styleText(textView, 12, this.textSize, this.fontName, this.typeface, 0);
        linearLayout2.addView(textView);
        // The click uses itemInfo.title, not the label str, so the title must be one that
        // CategoryClickListener recognizes.
        linearLayout2.setOnClickListener(new CategoryClickListener(itemInfo.title));
        linearLayout.addView(linearLayout2);
    }

    @Override
    public final boolean isActive() {
        Launcher launcher2 = Launcher.instance;
        LauncherUtils.setSystemBarsTheme(launcher2, launcher2.isStatusBarTextDark());
        Launcher.instance.handleBack();
        return true;
    }

    @Override
    public final boolean isReady() {
        Launcher launcher2 = Launcher.instance;
        LauncherUtils.setSystemBarsTheme(launcher2, launcher2.isStatusBarTextDark());
        LauncherUtils.hideOverlay();
        return false;
    }

    /**
     * Fields are assigned first because the header, addWidgetItem and the listeners read them
     * while the layout is built; the root view is returned.
     */
    public final View buildView() {
        Launcher launcher2 = Launcher.instance;
        this.launcher = launcher2;
        int width = launcher2.screenWidth;
        this.screenWidth = width;
        this.accentColor = ColorConstants.ACCENT_COLOR;
        this.fontName = ColorConstants.FONT_NAME;
        // gap is 8 percent of the width, and only gap/8 is used, as extra space above the list.
        // For a 1080 px screen, gap is 86 and gap/8 is 10.
        int gap = width * 8 / 100;
        this.cellSize = width / 8;
        this.typeface = Typeface.DEFAULT;
        this.textSize = Launcher.instance.fontSize;
        Launcher.instance.currentPage = this;
        Launcher launcher3 = Launcher.instance;
        LauncherUtils.setSystemBarsTheme(launcher3, false);
        this.view = new RelativeLayout(this.launcher);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.view.setLayoutParams(layoutParams);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.view.setPadding(0, Launcher.instance.statusBarHeight, 0, 0);
        RelativeLayout relativeLayout = this.view;
        Resources resources = this.launcher.getResources();
        String string = resources.getString(R.string.widget_category);
        LinearLayout linearLayout = new LinearLayout(this.launcher);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(this.screenWidth, this.cellSize);
        linearLayout.setLayoutParams(layoutParams2);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundColor(Color.parseColor("#" + this.accentColor));
        ImageView imageView = new ImageView(this.launcher);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(this.cellSize, this.cellSize));
        imageView.setImageResource(R.drawable.setting_arrow);
        imageView.setRotation(180.0f);
        linearLayout.addView(imageView);
        imageView.setOnClickListener(new RefreshClickListener(this));
        TextView textView = new TextView(this.launcher);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(this.screenWidth - (this.screenWidth / 12), this.cellSize, 1.0f);
        layoutParams3.setMargins(0, 0, this.cellSize, 0);
        textView.setLayoutParams(layoutParams3);
        textView.setText(string);
        LauncherUtils.styleText(textView, 18, this.textSize, this.fontName, this.typeface, 1);
        textView.setGravity(Gravity.CENTER);
        linearLayout.addView(textView);
        relativeLayout.addView(linearLayout);
        RelativeLayout relativeLayout2 = new RelativeLayout(this.launcher);
        relativeLayout2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1));
        relativeLayout2.setBackgroundColor(Color.parseColor("#282828"));
        // A RelativeLayout places children at the top by default, so the divider is moved down by
        // the header height to sit under the header.
        relativeLayout2.setY((float) this.cellSize);
        this.view.addView(relativeLayout2);
        ArrayList arrayList = new ArrayList<>();
        this.items = arrayList;
        // The titles must match the strings CategoryClickListener switches on, and the order of
        // these calls fixes the indices read below.
        addItem(12, 4, 2, "Battery");
        addItem(8, 3, 104, "Digital Clock");
        addItem(12, 4, 302, "Weather");
        addItem(14, 8, 401, "Calender");
        addItem(18, 4, 704, "Google");
        addItem(16, 8, 901, "Music Player");
        ScrollView scrollView = new ScrollView(this.launcher);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(layoutParams4);
        layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        scrollView.setForegroundGravity(1);
        // The list starts below the header plus a small gap: 135 + 10 = 145 px on a 1080 px
        // screen.
        layoutParams4.setMargins(0, gap / 8 + this.cellSize, 0, 0);
        scrollView.setVerticalScrollBarEnabled(false);
        this.view.addView(scrollView);
        LinearLayout linearLayout2 = new LinearLayout(this.launcher);
        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linearLayout2);
        // The labels are display text only; the Clock, Search and Music labels differ from their
        // item titles.
        addWidgetItem(linearLayout2, (ItemInfo) this.items.get(0), "Battery");
        addWidgetItem(linearLayout2, (ItemInfo) this.items.get(1), "Clock");
        addWidgetItem(linearLayout2, (ItemInfo) this.items.get(2), "Weather");
        addWidgetItem(linearLayout2, (ItemInfo) this.items.get(3), "Calender");
        addWidgetItem(linearLayout2, (ItemInfo) this.items.get(4), "Search");
        addWidgetItem(linearLayout2, (ItemInfo) this.items.get(5), "Music");
        return this.view;
    }
}
