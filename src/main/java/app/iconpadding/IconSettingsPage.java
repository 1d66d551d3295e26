/*
 * Builds the icon settings screen: a header row, a strip of five preview icons, and the icon
 * padding slider below it. buildView collects up to five items whose itemType passes
 * FlagUtils.matches(itemType, 2), first from the launcher's widget view and then from each app
 * pager page. It copies each one into a 1x1 ItemInfo in row 0 and fills any remaining slots with
 * "Launcher Settings" items of type 7. The slider starts at the launcher's current padding and
 * gets an IconPaddingChangeHandler pointing back here, so slider changes redraw previewGrid. The
 * arrow, isReady and isActive all hide the overlay and restart the launcher.
 */
package app.iconpadding;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.misatix.AppIconView;
import com.misatix.Launcher;
import com.misatix.PageView;
import com.misatix.R;

import app.data.ItemInfo;
import app.data.LauncherUtils;

import flags.FlagUtils;

import ui.launcher.LauncherSettingsPanel;
import callback.StateChecker;

import java.util.ArrayList;

public final class IconSettingsPage
    extends LauncherSettingsPanel implements StateChecker  {

    /**
     * Four launcher cells wide; the preview grid is five of these wide and one tall.
     */
    public int iconSize;
    /**
     * The five ItemInfo entries shown in the preview, filled in by buildView.
     */
    public ArrayList previewItems;
    /**
     * Null until buildView runs; IconPaddingChangeHandler reaches it to redraw the icons when the
     * padding changes.
     */
    public IconPreviewGrid previewGrid; 

    public static final class CloseClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            LauncherUtils.hideOverlay();
            Launcher.instance.restartLauncher();
        }
    }

    /**
     * Has side effects despite its name: it hides the overlay, restarts the launcher, and always
     * returns true.
     */
    @Override
    public final boolean isReady() {
        LauncherUtils.hideOverlay();
        Launcher.instance.restartLauncher();
        return true;
    }

    /**
     * Behaves the same as isReady: it hides the overlay, restarts the launcher, and returns true.
     */
    @Override
    public final boolean isActive() {
        LauncherUtils.hideOverlay();
        Launcher.instance.restartLauncher();
        return true;
    }

    /**
     * Registers itself as Launcher.instance.currentPage before building. It returns the shared
     * container, not the inner layout.
     */
    public final View buildView() {
        this.initLayout();
        Launcher.instance.currentPage = this;
        LinearLayout viewLinear = new LinearLayout(launcherContext);
        viewLinear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        viewLinear.setOrientation(LinearLayout.VERTICAL);
        // The top padding leaves room for the header and the title row added by addRow.
        viewLinear.setPadding(0, rowHeight + headerHeight, 0, 0);
        container.addView(viewLinear);




        this.addRow(this.launcherContext.getResources().getString(R.string.iconSetting));
        // The arrow closes the page by hiding the overlay and restarting the launcher.
        arrowIcon.setOnClickListener(new CloseClickListener());
        LinearLayout followLinear1 = new LinearLayout(launcherContext);
        followLinear1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        followLinear1.setOrientation(LinearLayout.VERTICAL);
        followLinear1.setPadding(0, 0, 0, LauncherUtils.dpToPx(5));
        followLinear1.setGravity(Gravity.CENTER_HORIZONTAL);
        followLinear1.setBackgroundColor(Color.DKGRAY);
        viewLinear.addView(followLinear1);




        TextView sep1 = new TextView(launcherContext);
        sep1.setLayoutParams(new LinearLayout.LayoutParams(-1, LauncherUtils.dpToPx(40)));
        followLinear1.addView(sep1);
        sep1.setTextSize(14);
        sep1.setGravity(Gravity.CENTER);
        sep1.setTextColor(Color.WHITE);
        sep1.setText("Icons Preview");
        Launcher launcher = Launcher.instance;
        // Example: cellSize 40 gives iconSize 160, so the preview grid below is 800 by 160.
        iconSize = launcher.cellSize * 4;
        int spacingHorizontal = iconSize * 8 / 100;
        int iconHorizontalMargin = iconSize * 22 / 100; 
        int totalDynamicWidth = iconHorizontalMargin + spacingHorizontal;
        int startXOffset = (iconSize - totalDynamicWidth) / 2;
        int currentPreviewX = 0; 
        ArrayList tempPreviewList = new ArrayList();
        for (int widgetGridIndex = 0; widgetGridIndex < 
                launcher.widgetView.getChildCount(); widgetGridIndex++) {
            View currentGridChild = launcher.widgetView.getChildAt(widgetGridIndex);
            if (currentGridChild instanceof AppIconView) {
                // Stops copying once five preview items exist; the loop still walks the remaining
                // children without adding any.
                if (tempPreviewList.size() >= 5) break;
                ItemInfo sourceItemInfo = ((AppIconView)currentGridChild).getItem();
                if (FlagUtils.matches(sourceItemInfo.itemType, 2) ) {
                    // Only the title and component name are copied; the new entry is 1x1 at the
                    // next free column of row 0, and the source item is not changed.
                    ItemInfo clonedItemInfo = new ItemInfo();
                    clonedItemInfo.itemType = 2;
                    clonedItemInfo.title = sourceItemInfo.title;
                    clonedItemInfo.setComponentName(sourceItemInfo.componentName);
                    clonedItemInfo.width = 1;
                    clonedItemInfo.height = 1;
                    clonedItemInfo.offsetX = currentPreviewX;
                    clonedItemInfo.offsetY = 0; 
                    tempPreviewList.add(clonedItemInfo);
                    currentPreviewX++;
                }
            }
        }
        // Pages are scanned only when the widget view gave fewer than five items.
        if (tempPreviewList.size() < 5) {
            for (int pageIndex = 0; pageIndex < 
                    launcher.appPager.getPageViewList().size(); pageIndex++) {
                for (int cellChildIndex = 0; cellChildIndex < 
                        ((PageView)launcher.appPager.getPageViewList().get(pageIndex)).getChildCount(); cellChildIndex++) {
                    View currentCellChild = ((PageView)launcher.appPager.getPageViewList().get(pageIndex)).getChildAt(cellChildIndex);
                    if (currentCellChild instanceof AppIconView) {
                        // This break leaves only the inner loop; the check after it leaves the
                        // page loop.
                        if (tempPreviewList.size() >= 5) break;
                        ItemInfo sourceItemInfo = ((AppIconView)currentCellChild).getItem();
                        if (FlagUtils.matches(sourceItemInfo.itemType, 2) ) {
                            ItemInfo clonedItemInfo = new ItemInfo();
                            clonedItemInfo.itemType = 2;
                            clonedItemInfo.title = sourceItemInfo.title;
                            clonedItemInfo.setComponentName(sourceItemInfo.componentName);
                            clonedItemInfo.width = 1;
                            clonedItemInfo.height = 1;
                            clonedItemInfo.offsetX = currentPreviewX;
                            clonedItemInfo.offsetY = 0; 
                            tempPreviewList.add(clonedItemInfo);
                            currentPreviewX++;
                        }
                    }
                }
                if (tempPreviewList.size() >= 5) break;
            }
        }
        // Fill the remaining preview slots with settings shortcuts
        while (tempPreviewList.size() < 5) {
            // Example: if three items were found, two settings entries go to columns 3 and 4.
            ItemInfo settingsItemInfo = new ItemInfo();
            settingsItemInfo.itemType = 7;
            settingsItemInfo.offsetX = currentPreviewX;
            settingsItemInfo.offsetY = 0;
            settingsItemInfo.title = "Launcher Settings";
            tempPreviewList.add(settingsItemInfo);
            currentPreviewX++;
        }
        previewItems = tempPreviewList;
        previewGrid = new IconPreviewGrid(launcherContext);
        ViewGroup.LayoutParams previewLayoutParams = new ViewGroup.LayoutParams(iconSize * 
            5, iconSize);
        previewGrid.setLayoutParams(previewLayoutParams);
        followLinear1.addView(previewGrid);



        final IconPreviewGrid currentPreviewGrid = previewGrid;      
        final int actualIconSize = iconSize;    
        final ArrayList itemsToAdd = previewItems; 
        currentPreviewGrid.hostHeight = actualIconSize;
        currentPreviewGrid.setPadding(0, 0, 0, 0); 
        int requiredColumns = 5;
        int requiredRows = 1;     
        // A 5 by 1 grid, matching the five entries at columns 0 to 4 of row 0.
        currentPreviewGrid.setGridSize(requiredColumns, requiredRows);
        currentPreviewGrid.setShowGrid(true);
        // Clears any existing children before adding the preview items.
        currentPreviewGrid.removeAllViews();
        // Runs once because requiredRows is 1, so each item is added only once.
        for (int rowIndex = 0; rowIndex < requiredRows; rowIndex++) {
            for (int itemIndexInList = 0; 
                    itemIndexInList < itemsToAdd.size(); itemIndexInList++) {
                ItemInfo itemInfo = (ItemInfo) itemsToAdd.get(itemIndexInList);
                // All five entries are 1x1 at offsetY 0 and offsetX 0 to 4, so all of them pass
                // this fit check.
                if (itemInfo.offsetX + itemInfo.width <= requiredColumns &&
                    itemInfo.offsetY + itemInfo.height <= requiredRows) {
                    currentPreviewGrid.addItemView(itemInfo, 0);
                }
            }
        }
        LinearLayout slidderLinear = new LinearLayout(launcherContext);
        slidderLinear.setLayoutParams(new RelativeLayout.LayoutParams(
            Launcher.instance.screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT));
        slidderLinear.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollLogout = new ScrollView(launcherContext);
        scrollLogout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        slidderLinear.addView(scrollLogout);
        LinearLayout followLinear = new LinearLayout(launcherContext);
        followLinear.setLayoutParams(new RelativeLayout.LayoutParams(
            Launcher.instance.screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Shifts the slider column down by strokeWidth.
        followLinear.setY(strokeWidth);
        followLinear.setOrientation(LinearLayout.VERTICAL);
        scrollLogout.addView(followLinear);
        int margin =LauncherUtils.dpToPx(20);
        // The slider spans the screen minus a 20 dp margin on each side; its height is a quarter
        // of its width, for example width 960 px gives height 240 px.
        int width = Launcher.instance.screenWidth - margin * 2;
        IconPaddingSlider slider = new IconPaddingSlider(launcherContext);
        int height = width * 25 / 100;
        RelativeLayout.LayoutParams sliderParam = new RelativeLayout.LayoutParams(width, height);
        sliderParam.setMargins(margin, LauncherUtils.dpToPx(30), 0, 0);
        // Sets the initial value without vibrating or updating the launcher.
        slider.setIconPaddingValue(Launcher.instance.getIconPadding());
        slider.setLayoutParams(sliderParam);
        followLinear.addView(slider);
        // Must be set before the user touches the slider, because setValue and ACTION_UP throw
        // without it.
        IconPaddingChangeHandler iconPaddingChangeHandler1 = new IconPaddingChangeHandler(this);
        slider.setOnIconPaddingChange(iconPaddingChangeHandler1);
        viewLinear.addView(slidderLinear);
        // Returns the shared container, which holds viewLinear and so the preview strip and the
        // slider.
        return container;
    }



    public IconSettingsPage() {
        new ArrayList<>();
    }
}
