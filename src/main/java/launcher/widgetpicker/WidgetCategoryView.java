/*
 * Holds the state behind one category's widget list: the item descriptions, the preview built for
 * each, and the root layout that CategoryClickListener fills in. CategoryClickListener sets the
 * launcher, sizes, colors and layout, creates items and adds entries through addItem. It then
 * builds a WidgetPagerAdapter, whose constructor creates one preview per item in pageViews.
 * instantiateItem later wraps the preview for a position in a fresh page container.
 * PlaceWidgetClickListener reads items by the pager's current index. As a StateChecker, the class
 * restores the system bar theme, and isActive also triggers a back action.
 */
package launcher.widgetpicker;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.misatix.Launcher;
import com.misatix.R;

import java.util.ArrayList;

import callback.StateChecker;
import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.data.MusicController;
import views.ItemViewFactory;
import app.widget.WidgetView;
import android.view.Gravity;

public final class WidgetCategoryView implements StateChecker {
    public String accentColor;
    /**
     * Widget descriptions in page order. The list is null until the caller assigns one, which must
     * happen before addItem or adapter construction.
     */
    public ArrayList<ItemInfo> items;
    public Launcher launcher;
    /**
     * Header bar height and back-icon size, set to one eighth of the screen width.
     */
    public int itemHeight;
    public String fontName;
    /**
     * Preview views, one per entry of items at the same index, filled once by the adapter
     * constructor.
     */
    public final ArrayList pageViews = new ArrayList<>();
    public int screenWidth;
    public LinearLayout view;

    public final class WidgetPagerAdapter extends PagerAdapter {
        // Update finished: nothing to do
        @Override
        public final void finishUpdate(ViewGroup viewGroup) {
        }

        // Page count
        @Override
        public final int getCount() {
            // One page per widget description.
            return WidgetCategoryView.this.items.size();
        }

        // Whether the page view belongs to the given key object
        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the wrapper view itself as the page key, so identity is the match.
            if (view == obj) {
                return true;
            }
            return false;
        }

        public WidgetPagerAdapter() {
            // Previews are created only here, so entries added to items after construction get no
            // view and appear as empty pages.
            for (int i = 0; i < WidgetCategoryView.this.items.size(); i++) {
                ArrayList arrayList = WidgetCategoryView.this.pageViews;
                int order = WidgetCategoryView.this.items.get(i).order;
                WidgetCategoryView widgetCategoryView = WidgetCategoryView.this;
                arrayList.add(ItemViewFactory.create(order, widgetCategoryView.launcher, widgetCategoryView.items.get(i), true, true));
            }
        }

        // Builds the page at the given position
        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int position) {
            RelativeLayout relativeLayout = new RelativeLayout(WidgetCategoryView.this.launcher);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayout.setLayoutParams(layoutParams);
            viewGroup.addView(relativeLayout);
            // This guards positions that have no prebuilt preview; such a page is returned as an
            // empty container.
            if (WidgetCategoryView.this.pageViews.size() > position) {
                WidgetView widgetView = (WidgetView) WidgetCategoryView.this.pageViews.get(position);
                // Both dimensions scale by cellWidth, so cells are square. A 14 by 8 widget with a
                // cellWidth of 60 becomes 840 by 480 px.
                int widthPx = widgetView.getItem().width * Launcher.instance.cellWidth;
                int heightPx = widgetView.getItem().height * Launcher.instance.cellWidth;
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(widthPx, heightPx);
                widgetView.setLayoutParams(layoutParams2);
                layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                widgetView.setBackgroundColor(-12303292);
                layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                TextView textView = new TextView(WidgetCategoryView.this.launcher);
                textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                textView.setText(widgetView.getClass().getSimpleName());
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setY((float) (WidgetCategoryView.this.itemHeight / 2));
                int fontSize = MusicController.getPrefs().getInt(R.string.pref_key__font_size, 0);
                String font = WidgetCategoryView.this.fontName;
                Typeface typeface = Typeface.DEFAULT;
                LauncherUtils.styleText(textView, 18, fontSize, font, typeface, 1);
                // A view can have only one parent. The preview is still inside the container from
                // an earlier instantiateItem, so that old container is emptied before the preview
                // is added to the new one.
                RelativeLayout relativeLayout2 = (RelativeLayout) widgetView.getParent();
                if (relativeLayout2 != null) {
                    relativeLayout2.removeAllViews();
                }
                relativeLayout.addView(widgetView);
            }
            return relativeLayout;
        }

        // Removes a page
        @Override
        public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
            // obj is the container returned by instantiateItem.
            viewGroup.removeView((View) obj);
        }
    }

    /**
     * Every category entry gets the same fixed type, spanX and color values; only the size, order
     * code and title vary.
     */
    public final void addItem(int width, int height, int order, String title) {
        ItemInfo itemInfo = new ItemInfo();
        itemInfo.width = width;
        itemInfo.height = height;
        itemInfo.order = order;
        itemInfo.title = title;
        itemInfo.itemType = 6;
        itemInfo.spanX = 2;
        itemInfo.color = "0";
        this.items.add(itemInfo);
    }

    @Override
    public final boolean isReady() {
        Launcher launcher = Launcher.instance;
        LauncherUtils.setSystemBarsTheme(launcher, launcher.isStatusBarTextDark());
        return false;
    }

    @Override
    public final boolean isActive() {
        Launcher launcher = Launcher.instance;
        LauncherUtils.setSystemBarsTheme(launcher, launcher.isStatusBarTextDark());
        Launcher.instance.handleBack();
        return true;
    }
}
