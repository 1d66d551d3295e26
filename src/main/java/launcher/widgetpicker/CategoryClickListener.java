/*
 * Opens the widget list for one category when its entry is tapped. It shows an interstitial ad,
 * then builds a WidgetCategoryView with a header, a paged preview of that category's widgets and
 * an add button, and hands the finished layout to LauncherUtils.showOverlay under the tag
 * "ADD_WIDGET". The category string given at construction picks which fixed set of widget sizes
 * and order codes is added. The back arrow closes the screen through DismissClickListener. The add
 * button uses PlaceWidgetClickListener, which reads the same item list by the pager's current
 * index.
 */
package launcher.widgetpicker;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.misatix.Launcher;
import com.misatix.R;

import java.util.ArrayList;

import app.data.LauncherUtils;
import app.launcher.PageIndicatorView;
import theme.ColorConstants;
import android.view.Gravity;

public final class CategoryClickListener implements View.OnClickListener {
    /**
     * Category title. It is matched exactly and case-sensitively against the titles in the switch
     * below, and WidgetPickerPage passes its items' titles here.
     */
    public final String category;

    @Override
    public final void onClick(View view) {
        // The ad call comes before any layout work, so it runs on every tap whatever the category
        // is.
        Launcher.instance.showInterstitialAd();
        WidgetCategoryView widgetCategoryView = new WidgetCategoryView();
        String title = category;
        Launcher launcher = Launcher.instance;
        int width = launcher.screenWidth;
        widgetCategoryView.screenWidth = width;
        widgetCategoryView.launcher = launcher;
        // The header height and back-icon size are one eighth of the screen width, so a 1080 px
        // screen gives 135 px.
        widgetCategoryView.itemHeight = width / 8;
        widgetCategoryView.accentColor = ColorConstants.ACCENT_COLOR;
        widgetCategoryView.fontName = ColorConstants.FONT_NAME;
        widgetCategoryView.view = new LinearLayout(widgetCategoryView.launcher);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        widgetCategoryView.view.setLayoutParams(layoutParams);
        // The top padding equals the status bar height, so the header starts below the status bar.
        widgetCategoryView.view.setPadding(0, Launcher.instance.statusBarHeight, 0, 0);
        widgetCategoryView.view.setOrientation(LinearLayout.VERTICAL);
        widgetCategoryView.view.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout linearLayout = widgetCategoryView.view;
        String string = widgetCategoryView.launcher.getResources().getString(R.string.add_widget);
        LinearLayout linearLayout2 = new LinearLayout(widgetCategoryView.launcher);
        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(widgetCategoryView.screenWidth, widgetCategoryView.itemHeight));
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        // accentColor holds the hex digits without the leading '#', which is prepended here for
        // Color.parseColor.
        linearLayout2.setBackgroundColor(Color.parseColor("#" + widgetCategoryView.accentColor));
        ImageView imageView = new ImageView(widgetCategoryView.launcher);
        int iconSize = widgetCategoryView.itemHeight;
        imageView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        imageView.setImageResource(R.drawable.setting_arrow);
        // The arrow drawable is turned half a turn to serve as the back control of this header.
        imageView.setRotation(180.0f);
        linearLayout2.addView(imageView);
        imageView.setOnClickListener(new DismissClickListener(widgetCategoryView));
        TextView textView = new TextView(widgetCategoryView.launcher);
        // The title takes the screen width less one twelfth, with weight 1 and a right margin
        // equal to the icon size, which balances the icon on the left. At 1080 px the title is 990
        // px wide with a 135 px margin.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(widgetCategoryView.screenWidth - (widgetCategoryView.screenWidth / 12), widgetCategoryView.itemHeight, 1.0f);
        layoutParams2.setMargins(0, 0, widgetCategoryView.itemHeight, 0);
        textView.setLayoutParams(layoutParams2);
        textView.setText(string);
        LauncherUtils.styleText(textView, 18, 0, widgetCategoryView.fontName, null, 1);
        textView.setGravity(Gravity.CENTER);
        linearLayout2.addView(textView);
        linearLayout.addView(linearLayout2);
        RelativeLayout relativeLayout = new RelativeLayout(widgetCategoryView.launcher);
        // A strip one pixel high, spanning the full width, acts as the divider under the header.
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1));
        relativeLayout.setBackgroundColor(Color.parseColor("#282828"));
        widgetCategoryView.view.addView(relativeLayout);
        // items must exist before addItem runs and before the pager adapter is built, because the
        // adapter creates its preview views from this list once, in its constructor.
        widgetCategoryView.items = new ArrayList<>();
        int categoryIndex;
        // The title is first mapped to an index, and the index then selects the items. Any title
        // not listed maps to -1, adds nothing and leaves the pager with zero pages.
        switch (title) {
            case "Calender":
                categoryIndex = 0;
                break;
            case "Google":
                categoryIndex = 1;
                break;
            case "Digital Clock":
                categoryIndex = 2;
                break;
            case "Weather":
                categoryIndex = 3;
                break;
            case "Music Player":
                categoryIndex = 4;
                break;
            case "Battery":
                categoryIndex = 5;
                break;
            default:
                categoryIndex = -1;
                break;
        }
        switch (categoryIndex) {
            case 0:
                // Each call passes a width and height in grid cells, an order code that
                // ItemViewFactory uses to build the preview, and the category title. Pager pages
                // follow the order of these calls.
                widgetCategoryView.addItem(14, 8, 401, "Calender");
                widgetCategoryView.addItem(12, 4, 402, "Calender");
                widgetCategoryView.addItem(12, 4, 403, "Calender");
                widgetCategoryView.addItem(22, 9, 404, "Calender");
                widgetCategoryView.addItem(3, 8, 405, "Calender");
                widgetCategoryView.addItem(12, 6, 406, "Calender");
                widgetCategoryView.addItem(8, 8, 407, "Calender");
                widgetCategoryView.addItem(8, 6, 408, "Calender");
                widgetCategoryView.addItem(10, 7, 409, "Calender");
                widgetCategoryView.addItem(8, 4, 410, "Calender");
                widgetCategoryView.addItem(12, 4, 411, "Calender");
                widgetCategoryView.addItem(12, 10, 412, "Calender");
                widgetCategoryView.addItem(18, 12, 413, "Calender");
                widgetCategoryView.addItem(12, 16, 414, "Calender");
                widgetCategoryView.addItem(14, 7, 415, "Calender");
                widgetCategoryView.addItem(16, 8, 416, "Calender");
                widgetCategoryView.addItem(16, 6, 417, "Calender");
                widgetCategoryView.addItem(14, 8, 418, "Calender");
                widgetCategoryView.addItem(3, 24, 503, "Calender");
                break;
            case 1:
                widgetCategoryView.addItem(13, 4, 704, "Google");
                widgetCategoryView.addItem(4, 4, 707, "Google");
                widgetCategoryView.addItem(4, 4, 709, "Google");
                widgetCategoryView.addItem(8, 2, 712, "Google");
                widgetCategoryView.addItem(8, 2, 715, "Google");
                widgetCategoryView.addItem(6, 2, 716, "Google");
                widgetCategoryView.addItem(8, 2, 717, "Google");
                break;
            case 2:
                widgetCategoryView.addItem(8, 3, 101, "Digital Clock");
                widgetCategoryView.addItem(16, 8, 102, "Digital Clock");
                widgetCategoryView.addItem(8, 3, 103, "Digital Clock");
                widgetCategoryView.addItem(9, 4, 104, "Digital Clock");
                widgetCategoryView.addItem(6, 4, 105, "Digital Clock");
                widgetCategoryView.addItem(8, 2, 106, "Digital Clock");
                widgetCategoryView.addItem(14, 6, 108, "Digital Clock");
                widgetCategoryView.addItem(10, 2, 109, "Digital Clock");
                widgetCategoryView.addItem(8, 4, 110, "Digital Clock");
                widgetCategoryView.addItem(12, 5, 115, "Digital Clock");
                widgetCategoryView.addItem(6, 2, 116, "Digital Clock");
                widgetCategoryView.addItem(12, 2, 117, "Digital Clock");
                break;
            case 3:
                widgetCategoryView.addItem(13, 5, 301, "Weather");
                widgetCategoryView.addItem(12, 4, 302, "Weather");
                widgetCategoryView.addItem(19, 6, 303, "Weather");
                widgetCategoryView.addItem(6, 3, 305, "Weather");
                widgetCategoryView.addItem(14, 4, 306, "Weather");
                widgetCategoryView.addItem(8, 4, 307, "Weather");
                widgetCategoryView.addItem(22, 3, 308, "Weather");
                widgetCategoryView.addItem(10, 5, 309, "Weather");
                widgetCategoryView.addItem(8, 4, 310, "Weather");
                widgetCategoryView.addItem(12, 12, 311, "Weather");
                widgetCategoryView.addItem(10, 4, 313, "Weather");
                widgetCategoryView.addItem(14, 3, 315, "Weather");
                widgetCategoryView.addItem(16, 5, 316, "Weather");
                widgetCategoryView.addItem(16, 4, 317, "Weather");
                widgetCategoryView.addItem(14, 4, 318, "Weather");
                break;
            case 4:
                widgetCategoryView.addItem(16, 8, 901, "Music Player");
                widgetCategoryView.addItem(16, 8, 902, "Music Player");
                widgetCategoryView.addItem(8, 8, 903, "Music Player");
                widgetCategoryView.addItem(16, 8, 904, "Music Player");
                widgetCategoryView.addItem(8, 4, 905, "Music Player");
                widgetCategoryView.addItem(16, 4, 906, "Music Player");
                break;
            case 5:
                widgetCategoryView.addItem(12, 4, 2, "Battery");
                widgetCategoryView.addItem(3, 6, 3, "Battery");
                widgetCategoryView.addItem(7, 3, 6, "Battery");
                widgetCategoryView.addItem(15, 3, 8, "Battery");
                widgetCategoryView.addItem(12, 2, 12, "Battery");
                widgetCategoryView.addItem(10, 4, 13, "Battery");
                break;
        }
        ScrollView scrollView = new ScrollView(widgetCategoryView.launcher);
        // Weight 1 lets the scroll view take the height left between the header and the page
        // indicator.
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        scrollView.setFillViewport(true);
        scrollView.setLayoutParams(layoutParams3);
        widgetCategoryView.view.addView(scrollView);
        ViewPager viewPager = new ViewPager(widgetCategoryView.launcher);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The adapter is created here, after the switch, so its constructor sees the full item
        // list.
        viewPager.setAdapter(widgetCategoryView.new WidgetPagerAdapter());
        scrollView.addView(viewPager);
        PageIndicatorView pageIndicatorView = new PageIndicatorView(widgetCategoryView.launcher);
        // -1 is MATCH_PARENT, so the indicator spans the full width at 40 dp high and tracks the
        // pager it is bound to below.
        pageIndicatorView.setLayoutParams(new LinearLayout.LayoutParams(-1, LauncherUtils.dpToPx(40.0f)));
        pageIndicatorView.setViewPager(viewPager);
        widgetCategoryView.view.addView(pageIndicatorView);
        RelativeLayout relativeLayout2 = new RelativeLayout(widgetCategoryView.launcher);
        // The add button is 85 percent of the screen width (918 px on a 1080 px screen) and 50 dp
        // high, with an 8 dp bottom margin.
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams((widgetCategoryView.screenWidth * 85) / 100, LauncherUtils.dpToPx(50.0f));
        layoutParams4.setMargins(0, 0, 0, LauncherUtils.dpToPx(8.0f));
        layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout2.setLayoutParams(layoutParams4);
        LauncherUtils.setRoundedGroupBackground(relativeLayout2, "282828", "00000000", 0, LauncherUtils.dpToPx(28.0f));
        widgetCategoryView.view.addView(relativeLayout2);
        TextView textView2 = new TextView(widgetCategoryView.launcher);
        textView2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        textView2.setText("+ Add Widget");
        textView2.setTextColor(-1);
        textView2.setGravity(Gravity.CENTER);
        relativeLayout2.addView(textView2);
        // The listener receives the pager so it can read which page, and therefore which entry of
        // items, is showing when the button is tapped.
        relativeLayout2.setOnClickListener(new PlaceWidgetClickListener(widgetCategoryView, viewPager));
        LauncherUtils.showOverlay(widgetCategoryView.view, "ADD_WIDGET");
    }

    public CategoryClickListener(String str) {
        this.category = str;
    }
}
