/*
 * Opens a folder when its cell is clicked outside edit mode. The clicked CellView and its item are
 * bound to the launcher's folderView, the title and label editor take the item's title, and the
 * cell itself is hidden. The folder's pager then gets a new adapter and is filled with 3x3 pages
 * of the children. The cell's on-screen center becomes the pivot of a 200 ms scale-in of the
 * folder background, while the app pager, widget view and page indicator are hidden. All state
 * lives in fields of Launcher.instance.folderView, so the listener keeps none of its own.
 */
package com.misatix;

import android.view.View;
import android.view.animation.ScaleAnimation;


import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.desktop.DesktopPager;
import app.desktop.PageIndicator;
import flags.FlagUtils;
import app.launcher.CellView;

import java.util.List;

public final class IconPopupClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        if (Launcher.instance != null && !Launcher.instance.getLauncherBaseView().getInEditMode()) {
            // v must be a CellView whose getItem returns the folder item; any other view makes
            // this cast throw.
            Launcher.instance.folderView.itemView = (CellView) v;
            Launcher.instance.folderView.item = Launcher.instance.folderView.itemView.getItem();
            Launcher.instance.folderView.defaultLabel = Launcher.instance.folderView.item.title;
            Launcher.instance.folderView.labelEditor.setText(Launcher.instance.folderView.defaultLabel);
            Launcher.instance.folderView.titleView.setText(Launcher.instance.folderView.defaultLabel);
            Launcher.instance.folderView.secondaryItemView = Launcher.instance.folderView.itemView;
            Launcher.instance.folderView.itemView.setVisibility(View.INVISIBLE);
            if (Launcher.instance.getLauncherBaseView().getInEditMode()) {
                Launcher.instance.folderView.showEditor();
            } else {
                Launcher.instance.folderView.showTitle();
            }
            Launcher.instance.folderView.desktop.gridRows = 3;
            Launcher.instance.folderView.desktop.gridColumns = 3;
            int p = 0;
            // Folder padding is half of targetY on all four sides, and targetX serves as both the
            // page margin and the cell spacing.
            int borderWidth = Launcher.instance.folderView.targetY / 2;
            int margin = Launcher.instance.folderView.targetX;
            DesktopPager desktop = Launcher.instance.folderView.desktop;
            PageIndicator pageIndicator = Launcher.instance.folderView.pageIndicator;
            List<ItemInfo> children = Launcher.instance.folderView.item.children;
            desktop.paddingTop = borderWidth;
            desktop.paddingLeft = borderWidth;
            desktop.paddingRight = borderWidth;
            desktop.paddingBottom = borderWidth;
            desktop.pageMargin = margin;
            desktop.cellSpacing = margin;
            desktop.adapter = desktop.new PagerAdapter();
            desktop.setAdapter(desktop.adapter);
            int includedIconIndex = 0;
            // Lay the folder's children out in 3x3 pages
            for (int maxX = children.size() - 1; includedIconIndex <= maxX; ++p) {
                desktop.addNewPage();
                ((PageView) desktop.getPageViewList().get(p)).removeAllViews();
                for (int row = 0; row < 3; ++row) {
                    for (int column = 0; column < 3; ++column) {
                        if (includedIconIndex <= maxX) {
                            // Within a page offsetX holds the column and offsetY the row.
                            children.get(includedIconIndex).offsetX = column;
                            children.get(includedIconIndex).offsetY = row;
                            desktop.addToPage(children.get(includedIconIndex), p);
                            ++includedIconIndex;
                        }
                    }
                }
            }
            pageIndicator.setViewPager(desktop);
            // The folder always opens on its first page.
            desktop.setCurrentItem(0);
            Launcher.instance.folderView.setVisibility(View.VISIBLE);
            Launcher.instance.folderView.desktop.setVisibility(View.VISIBLE);
            // The pivot is the cell's center plus the origin of its grid cell, read from cellRects
            // indexed by offsetX then offsetY, plus the container's Y: the current app page for
            // spanX flag 2, the widget view for flag 1; for any other flag touchX and touchY keep
            // their earlier values.
            if (FlagUtils.matches(Launcher.instance.folderView.item.spanX, 2)) {
                Launcher.instance.folderView.touchX = Launcher.instance.folderView.itemView.getViewCenterX() + Launcher.instance.appPager.getCurrentPageView().cellRects[Launcher.instance.folderView.item.offsetX][Launcher.instance.folderView.item.offsetY].left;
                Launcher.instance.folderView.touchY = Launcher.instance.folderView.itemView.getViewCenterY() + Launcher.instance.appPager.getCurrentPageView().cellRects[Launcher.instance.folderView.item.offsetX][Launcher.instance.folderView.item.offsetY].top + (int) Launcher.instance.appPager.getY();
            } else if (FlagUtils.matches(Launcher.instance.folderView.item.spanX, 1)) {
                Launcher.instance.folderView.touchX = Launcher.instance.folderView.itemView.getViewCenterX() + Launcher.instance.widgetView.cellRects[Launcher.instance.folderView.item.offsetX][Launcher.instance.folderView.item.offsetY].left;
                Launcher.instance.folderView.touchY = Launcher.instance.folderView.itemView.getViewCenterY() + Launcher.instance.widgetView.cellRects[Launcher.instance.folderView.item.offsetX][Launcher.instance.folderView.item.offsetY].top + (int) Launcher.instance.widgetView.getY();
            }
            Launcher.instance.folderView.animating = true;
            // Scale the folder background in from the touched icon
            Launcher.instance.folderView.groupBack.touchX = Launcher.instance.folderView.touchX;
            Launcher.instance.folderView.groupBack.touchY = Launcher.instance.folderView.touchY;
            // Pivot type 0 is Animation.ABSOLUTE, so touchX and touchY are pixel coordinates; the
            // background scales from 0 to 1 on both axes over 200 ms, and fillAfter keeps its
            // final size.
            Launcher.instance.folderView.groupBack.zoomIn = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 0, Launcher.instance.folderView.touchX, 0, Launcher.instance.folderView.touchY);
            Launcher.instance.folderView.groupBack.zoomIn.setDuration(200L);
            Launcher.instance.folderView.groupBack.zoomIn.setFillAfter(true);
            Launcher.instance.folderView.groupBack.setAnimation(Launcher.instance.folderView.groupBack.zoomIn);
            Launcher.instance.appPager.setVisibility(View.INVISIBLE);
            Launcher.instance.widgetView.setVisibility(View.INVISIBLE);
            Launcher.instance.pageIndicator.setVisibility(View.INVISIBLE);
            // The corner radius is a third of lastY: lastY 300 gives 99 px.
            LauncherUtils.setRoundedGroupBackground(Launcher.instance.folderView.editorContainer, new StringBuilder("99").append(Launcher.instance.getFolderColor()).toString(), new StringBuilder("99").append(Launcher.instance.getFolderColor()).toString(), 0, (int)((float) Launcher.instance.folderView.lastY * 0.33F));
        } 
    }
}
