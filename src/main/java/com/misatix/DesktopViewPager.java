/*
 * Shows the launcher desktop as swipeable grid pages, each a PageView held in pageViewList, which
 * the inner adapter hands out by position. initPages builds the pages from per-page item lists;
 * items that fall outside the grid go to placeOverflowItems, which puts them in free cells and
 * adds pages while items are left. During a drag, scheduleShift debounces a delayed run of
 * shiftTilesRunnable, which asks the current page to move tiles out of the way. onItemClick lifts
 * a view off the page and remembers it with its page index, so revertLastItem can put it back.
 * Touch handling only pages while pagingEnabled is true, and onPageSelected sets that flag for the
 * first and last pages only.
 */
package com.misatix;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.launcher.ItemClickListener;
import app.launcher.CellView;
import app.launcher.DockMode;
import app.tile.TileView;
import app.widget.WidgetView;
import text.TextStyler;
import format.DirectionFormatter;
import views.ItemViewFactory;
import app.util.RectUtils;
import flags.FlagUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Desktop made of pages, each a PageView kept in pageViewList. The adapter reads pages
 * straight from that list, so list order is page order and every page index used here must be
 * below its size.
 */
public final class DesktopViewPager extends ViewPager implements ItemClickListener{
    /**
     * Bound in initPages, which also calls its setViewPager(this) once the pages exist.
     */
    public PageIndicatorView desktopHost;
    public final ArrayList<PageView> pageViewList;
    /**
     * The four paddings, the grid size and gridGapY are copied onto every page that addNewPage
     * creates, so they must be set before the first page is added.
     */
    public int paddingTop = 0;
    public int paddingLeft = 0;
    public int paddingRight = 0;
    public int paddingBottom = 0;
    public int gridGapX = 0;
    public int gridGapY = 0;
    /**
     * rowCount and columnCount also bound the in-grid check in initPages.
     */
    public int rowCount = 0;
    public int columnCount = 0;
    /**
     * Drag size, touch point and dragOptions are passed unchanged to every shift call in
     * shiftTilesRunnable, so they must be current before the delayed run fires.
     */
    public int dragWidth;
    public int dragHeight;
    public CellView dragOptions;
    public final Point touchPoint;
    public final Point downPoint;
    public final Point upPoint;
    public int shiftDirection;
    public long shiftDelayMillis = 200;
    public int defaultMode = 1;
    public DesktopPagerAdapter pagerAdapter;
    /**
     * When false, both touch overrides return false without calling the ViewPager handlers, so no
     * swipe can start.
     */
    public boolean pagingEnabled = true;
    /**
     * Page index of the view lifted by onItemClick; -1 means nothing is pending.
     */
    public int pendingRemovedPageIndex;
    public View previousItemView;
    @Override
    public final void onItemClick(final ItemInfo item, final View view) {
        // The page index and view are recorded even when the view is not removed below, so a later
        // revertLastItem still sees them.
        pendingRemovedPageIndex = getCurrentItem();
        previousItemView = view;
        // Cells are freed with markCells(false, ...) before the view is removed, so the page's
        // occupancy no longer counts the lifted item.
        if (getCurrentPageView().equals(view.getParent())) {
            getCurrentPageView().markCells(false, (PageView.CellLayoutParams) view.getLayoutParams());
            getCurrentPageView().removeView(view);
        }
    }

    @Override
    public final boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        Log.d("Offset Desktop:", "canScroll --> dx:" + dx + ",  checkV:" + checkV);
        if( view instanceof DesktopViewPager && Launcher.instance.getLauncherBaseView().dragging == true){
            return true;
        }
        return super.canScroll(view, checkV, dx, x, y);
    }

    /**
     * Order matters: the geometry fields are set first because addNewPage reads them, and the
     * adapter is built before any page is added because its constructor clears pageViewList.
     */
    public final void initPages(final int rowCount, final int columnCount, final int paddingLeft, final int paddingTop, final int paddingRight, final int paddingBottom, final PageIndicatorView parent, final int gridGapX, final int gridGapY, List<List<ItemInfo>> paginatedDesktopItemList) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.paddingTop = paddingTop;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.desktopHost = parent;
        this.gridGapX = gridGapX;
        this.gridGapY = gridGapY;
        pagerAdapter = new DesktopPagerAdapter();
        this.setAdapter(pagerAdapter);
        this.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrollStateChanged(int state) {

            }
            // Paging is enabled only when n is 0 or the last index (pagerAdapter.getCount() - 1), and
            // disabled for any page in between. With one page both tests match.
            @Override
            public final void onPageSelected(final int n) {
                if ((n == pagerAdapter.getCount() - 1 || n == 0)) {
                    Launcher.instance.desktopPager.setPagingEnabled(true);
                } else {
                    Launcher.instance.desktopPager.setPagingEnabled(false);
                }
                // Runs on every page selection, whatever the index.
                LauncherUtils.hideKeyboard();
            }
            @Override
            public final void onPageScrolled(int n1, float n2, int n3) {
            }
        });

        // Items whose cell rectangle does not fit in the grid are gathered here instead of being
        // added to their page.
        List<ItemInfo> overFlowList = new ArrayList<ItemInfo>();
        for (int page = 0; page < paginatedDesktopItemList.size(); page++) {
            List<ItemInfo> items = paginatedDesktopItemList.get(page);

            // The list was emptied when the adapter was created, so the page added in pass p sits
            // at index p and matches its item list.
            addNewPage();
            ((PageView)pageViewList.get(page)).removeAllViews();
            for(int index = 0; index < items.size(); index++) {
                ItemInfo item = items.get(index);
                // An item fits only if its whole rectangle lies in the grid; for example, with
                // columnCount 4, offsetX 3 and width 2 give 5 > 4, so it overflows.
                if (item.offsetX < 0 || (item.offsetX+item.width)>(columnCount) || item.offsetY<0 || (item.offsetY + item.height) > (rowCount)) {
                    overFlowList.add(item);
                } else {
                    addItemToPage(item, page);
                }
            }
        }
        if (overFlowList.size() > 0) {
            // Overflow is placed after all pages exist, searching from page 0, so it can fill gaps
            // on any page.
            placeOverflowItems(overFlowList, 0);
            // Marks that items moved from their saved cells.
            Launcher.instance.desktopLayoutChanged = true;

        }
        parent.setViewPager(this);

        // addNewPage moves the current item forward each time it runs, so page 0 is selected again
        // at the end.
        setCurrentItem(0);
    }

    /**
     * Each item goes to the first page, from startIndex on, where findFreeSpace finds room.
     * Whatever is still unplaced gets a new page and the method recurses from that last page.
     */
    public final void placeOverflowItems(final List<ItemInfo> items, final int startIndex) {
        List<ItemInfo> addedItems = new ArrayList<ItemInfo>();
        for (int j = 0; j < items.size(); j++) {
            for (int i = startIndex; i < pageViewList.size(); i++) {
                boolean matchFound = (items.get(j).width > ((PageView)pageViewList.get(i)).cellSpanH || items.get(j).height > ((PageView)pageViewList.get(i)).cellSpanV) ? false : true;
                if (!matchFound) {
                    addedItems.add(items.get(j));
                } else {
                    // points[0] and points[1] are the free cell column and row, -1 when no space;
                    // points[2] is then overwritten with the page index.
                    int[] points = ((PageView)pageViewList.get(i)).findFreeSpace(items.get(j).width, items.get(j).height);
                    if(points[0] == -1 || points[1] == -1){
                        // no empty cell found
                    }else{
                        points[2] = i; // updated page no.

                        ItemInfo item = items.get(j);
                        addedItems.add(item);
                        item.offsetX = points[0];
                        item.offsetY = points[1];
                        addItemToPage(item, points[2]);
                        // Stops scanning pages once the item is placed, so it is added only once.
                        break;
                    }
                }
            }
        }
        // Removal happens after the loops, so the list is not changed while it is being iterated.
        for (int index = 0; index < addedItems.size(); index++) {
            items.remove(addedItems.get(index));
        }

        if (items.size() > 0) {
            addNewPage();
            // The recursion starts at the new last page, so pages that already had no room are not
            // searched again.
            placeOverflowItems(items, pageViewList.size() - 1);
        }
    }

    /**
     * Builds the item's view through ItemViewFactory and places it at its cell offset and size on
     * the given page. Returns false without adding when the factory gives null.
     */
    public final boolean addItemToPage(ItemInfo item, int pageNo) {
        item.spanX = 2;
        View view1 = ItemViewFactory.createView(this.getContext(),this,DockMode.DESKTOP,item,true);
        if(view1 == null) return false;
        ((PageView)pageViewList.get(pageNo)).addViewAt(view1, item.offsetX,item.offsetY,item.width,item.height);
        return true;
    }
    /**
     * Created in the constructor with the default Handler constructor, so it posts to the looper
     * of the thread that built the pager.
     */
    public final Handler shiftHandler;
    /**
     * Starts at 8 in the constructor; scheduleShift reposts only when the new direction does not
     * match this value.
     */
    public int lastShiftDirection;
    /**
     * Snapshot of shiftDirection taken when posting, so later changes to shiftDirection do not
     * affect a queued run.
     */
    public int pendingShiftDirection;
    // Drop state of the last drag move (DesktopDragOptions).
    public int lastDragResult;
    /**
     * Debounces direction changes: a differing direction cancels any queued run and posts a new
     * one after shiftDelayMillis (200 ms by default). A repeated direction posts nothing, so the
     * run already queued still fires.
     */
    public final void scheduleShift() {
        if (!FlagUtils.matches(shiftDirection, lastShiftDirection)) {
            pendingShiftDirection = shiftDirection;
            cancelShift();
            shiftHandler.postDelayed(shiftTilesRunnable, shiftDelayMillis);
            lastShiftDirection = shiftDirection;
        }
    }

    // Tries the shift strategies in an order that depends on the drag direction.
    public Runnable shiftTilesRunnable = new Runnable() {
        @Override
        public final void run() {
            Log.d("Marlow", new StringBuilder("shiftTilesRunnable : ").append(DirectionFormatter.directionName(pendingShiftDirection)).toString());
            // Each case tries the preferred direction first, then its opposite, then the other
            // axis, and falls back to shiftRandom. A try runs only if all earlier ones
            // returned false. Ordinals with no case do nothing.
            switch (FlagUtils.ordinal(pendingShiftDirection)) {
                // Ordinals 1 and 5 use the same order, starting with shiftLeft.
                case 1:{
                    if (!getCurrentPageView().shiftLeft(touchPoint.x, touchPoint.y, dragWidth,
                            dragHeight, dragOptions)) {
                        if (!getCurrentPageView().shiftRight(touchPoint.x, touchPoint.y, dragWidth,
                                dragHeight, dragOptions)) {
                            if (!getCurrentPageView().shiftUp(touchPoint.x, touchPoint.y, dragWidth,
                                    dragHeight, dragOptions)) {
                                if (!getCurrentPageView().shiftDown(touchPoint.x, touchPoint.y, dragWidth,
                                        dragHeight, dragOptions)) {
                                    getCurrentPageView().shiftRandom(touchPoint.x, touchPoint.y, dragWidth,
                                            dragHeight, dragOptions);
                                }
                            }
                        }
                    }
                }break;
                case 2:{
                    if (!getCurrentPageView().shiftRight(touchPoint.x, touchPoint.y, dragWidth, dragHeight, dragOptions)) {
                        if (!getCurrentPageView().shiftLeft(touchPoint.x, touchPoint.y, dragWidth, dragHeight, dragOptions)) {
                            if (!getCurrentPageView().shiftUp(touchPoint.x, touchPoint.y, dragWidth, dragHeight, dragOptions)) {
                                if (!getCurrentPageView().shiftDown(touchPoint.x, touchPoint.y, dragWidth, dragHeight, dragOptions)) {
                                    getCurrentPageView().shiftRandom(touchPoint.x, touchPoint.y, dragWidth, dragHeight, dragOptions);
                                }
                            }
                        }
                    }
                }break;
                case 4:{
                    if (!getCurrentPageView().shiftUp(touchPoint.x, touchPoint.y, dragWidth, dragHeight, dragOptions)) {
                        if (!getCurrentPageView().shiftDown(touchPoint.x, touchPoint.y, dragWidth, dragHeight, dragOptions)) {
                            if (!getCurrentPageView().shiftLeft(touchPoint.x, touchPoint.y, dragWidth, dragHeight, dragOptions)) {
                                if (!getCurrentPageView().shiftRight(touchPoint.x, touchPoint.y, dragWidth, dragHeight, dragOptions)) {
                                    getCurrentPageView().shiftRandom(touchPoint.x, touchPoint.y, dragWidth, dragHeight, dragOptions);
                                }
                            }
                        }
                    }
                }break;
                case 3:{
                    if (!getCurrentPageView().shiftDown(touchPoint.x, touchPoint.y, dragWidth, dragHeight, dragOptions)) {
                        if (!getCurrentPageView().shiftUp(touchPoint.x, touchPoint.y, dragWidth, dragHeight, dragOptions)) {
                            if (!getCurrentPageView().shiftLeft(touchPoint.x, touchPoint.y, dragWidth, dragHeight, dragOptions)) {
                                if (!getCurrentPageView().shiftRight(touchPoint.x, touchPoint.y, dragWidth, dragHeight, dragOptions)) {
                                    getCurrentPageView().shiftRandom(touchPoint.x, touchPoint.y, dragWidth, dragHeight, dragOptions);
                                }
                            }
                        }
                    }
                }break;
                case 5:{
                    if (!getCurrentPageView().shiftLeft(touchPoint.x, touchPoint.y, dragWidth, dragHeight, dragOptions)) {
                        if (!getCurrentPageView().shiftRight(touchPoint.x, touchPoint.y, dragWidth, dragHeight, dragOptions)) {
                            if (!getCurrentPageView().shiftUp(touchPoint.x, touchPoint.y, dragWidth, dragHeight, dragOptions)) {
                                if (!getCurrentPageView().shiftDown(touchPoint.x, touchPoint.y, dragWidth, dragHeight, dragOptions)) {
                                    getCurrentPageView().shiftRandom(touchPoint.x, touchPoint.y, dragWidth, dragHeight, dragOptions);
                                }
                            }
                        }
                    }
                }break;
                }
        }
    };

    /**
     * Only removes a run that is still queued; a run already executing is not stopped.
     */
    public final void cancelShift() {
        if (shiftHandler != null && shiftTilesRunnable != null)
            shiftHandler.removeCallbacks(shiftTilesRunnable);
    }

    /**
     * Puts the view lifted by onItemClick back on its page if the index is in range and the view
     * is detached, and clears the pending state only then. Every page then runs fixOverlaps, and
     * the items it returns are re-placed from page 0, possibly adding pages.
     */
    public final void revertLastItem() {
        if (previousItemView != null) {
            if (pagerAdapter.getCount() >= pendingRemovedPageIndex && pendingRemovedPageIndex > -1) {
                if (pendingRemovedPageIndex >= 0 && pendingRemovedPageIndex < pageViewList.size() && previousItemView.getParent() == null) {
                    (pageViewList.get(pendingRemovedPageIndex)).addView(previousItemView);
                    previousItemView = null;
                    pendingRemovedPageIndex = -1;
                    Log.d("Marlow", "Desktop: reverted last item success.");
                }
            }
        }
        // This pass runs whether or not the view was re-added.
        for (int pageIndex = 0; pageIndex < pageViewList.size(); ++pageIndex) {
            List<ItemInfo> overFlowList = pageViewList.get(pageIndex).fixOverlaps();
            if (overFlowList != null && overFlowList.size() > 0) {
               placeOverflowItems(overFlowList, 0);
            }
        }
        // Pages added by overflow placement get edit icons here when edit mode is on.
        refreshPageEditMode();
        Log.d("Marlow", "Desktop: reverted last item failed.");
    }

    /**
     * Does nothing outside edit mode; otherwise each page refreshes its edit icons with a null
     * argument.
     */
    public final void refreshPageEditMode() {
        if (Launcher.instance.getLauncherBaseView().getInEditMode()) {
            for (int pageIndex = 0; pageIndex < pageViewList.size(); ++pageIndex) {
                pageViewList.get(pageIndex).updateEditIcons(null);
            }
        }
    }

    /**
     * Shrinks the view to scale 0 over 100 ms, then frees its cells, removes it, deletes the item
     * from widgetDb and saves the desktop.
     */
    public final void removeItemWithAnimation(final View view, final ItemInfo itemInfo, boolean b) {
        if (view != null) {
            view.animate().setDuration(100L).scaleX(0.0f).scaleY(0.0f).withEndAction((Runnable)new Runnable() {
                @Override
                public final void run() {
                    // Checked when the animation ends, not when it starts, so if the current page
                    // has changed meanwhile the view is left in place and nothing is deleted.
                    if (view.getParent() != null && getCurrentPageView().equals(view.getParent())) {
                        getCurrentPageView().markCells(false, (PageView.CellLayoutParams) view.getLayoutParams());
                        view.clearAnimation();
                        getCurrentPageView().removeView(view);
                        Launcher.widgetDb.deleteItem(itemInfo, true);
                        LauncherUtils.saveDesktop();
                    }
                }
            });
        }else{
            if (view != null && view.getParent() != null && getCurrentPageView().equals(view.getParent())) {
                getCurrentPageView().markCells(false, (PageView.CellLayoutParams) view.getLayoutParams());
                getCurrentPageView().removeView(view);
                Launcher.widgetDb.deleteItem(itemInfo, true);
                LauncherUtils.saveDesktop();
            }
        }
    }

    /**
     * Builds a comma-separated list of parenthesized tuples, one per AppIconView, WidgetView or
     * TileView child on any page, plus one per non-null child of a container item. Each call
     * writes fresh random UUIDs into the items and their children, so ids differ from call to
     * call.
     */
    public String getAllViewsOnDesktopInsSt() {
        StringBuilder stringBuilder = new StringBuilder();
        int n = 1;
        for (int i = 0; i < this.pageViewList.size(); ++i) {
            ((PageView) this.pageViewList.get(i)).rebuildOccupancy();
            int childCount = ((PageView) this.pageViewList.get(i)).getChildCount();
            for (int j = 0; j < childCount; ++j) {
                if (this.pageViewList.get(i).getChildAt(j) instanceof AppIconView || this.pageViewList.get(i).getChildAt(j) instanceof WidgetView || this.pageViewList.get(i).getChildAt(j) instanceof TileView) {
                    final ItemInfo reflectItem = (ItemInfo)this.pageViewList.get(i).getChildAt(j).getTag();
                    // n counts emitted items, so the separator goes before every item but the
                    // first; child tuples add their own leading comma.
                    if (n > 1) {
                        stringBuilder.append(", ");
                    }
                    stringBuilder.append("(");
                    stringBuilder.append("\"").append(reflectItem.uuid = UUID.randomUUID().toString()).append("\", ");
                    stringBuilder.append("\"").append(app.data.ItemType.nameOf(reflectItem.itemType)).append("\", ");
                    // Quotes are doubled inside the title, so He said "hi" becomes He said ""hi"".
                    stringBuilder.append("\"").append(String.valueOf(reflectItem.title).replace("\"", "\"\"")).append("\", ");
                    stringBuilder.append(reflectItem.offsetX).append(", ");
                    stringBuilder.append(reflectItem.offsetY).append(",");
                    String childIds = "";
                    boolean hasContainerChild = false;
                    // The fifth field depends on the item type ordinal; for ordinals 0, 1 and 6
                    // with width 2 and height 1 it reads 2#1# followed by the component name.
                    switch (FlagUtils.ordinal(reflectItem.itemType)) {
                        case 0:
                        case 1:
                        case 6:{
                            final String reflectItemRef4 = reflectItem.width + "#" + reflectItem.height + "#" + reflectItem.componentName;
                            stringBuilder.append("\"").append(reflectItemRef4).append("\", ");
                            break;
                        }
                        // Container items get fresh child UUIDs first, joined with # through
                        // TextStyler.concat, and hasContainerChild makes the child tuples follow
                        // the parent.
                        case 2: {
                            hasContainerChild = true;
                            for (int k = 0; k < reflectItem.children.size(); ++k) {
                                if (reflectItem.children.get(k) != null) {
                                    reflectItem.children.get(k).uuid = UUID.randomUUID().toString();
                                    childIds = TextStyler.concat(new StringBuilder(childIds), reflectItem.children.get(k).uuid, "#");
                                }
                            }
                            final String reflectItemRef3 = reflectItem.width + "#" + reflectItem.height + "#" + childIds;
                            stringBuilder.append("\"").append(reflectItemRef3).append("\", ");
                            break;
                        }
                        case 3: {
                            final String reflectItemRef5 = "";
                            stringBuilder.append("\"").append(reflectItemRef5).append("\", ");
                            break;
                        }
                        case 4: {
                            final String reflectItemRef6 = reflectItem.cellY + "#" + reflectItem.width + "#" + reflectItem.height;
                            stringBuilder.append("\"").append(reflectItemRef6).append("\", ");
                            break;
                        }
                        case 5: {
                            final String reflectItemRef7 = reflectItem.width + "#" + reflectItem.height + "#" + reflectItem.order;
                            stringBuilder.append("\"").append(reflectItemRef7).append("\", ");
                            break;
                        }
                    }
                    final int containerId = 2;
                    final int containerOffsetX = 1;
                    // The page index i is written as the page field of each tuple.
                    stringBuilder.append(i);
                    stringBuilder.append(", ");
                    stringBuilder.append("\"").append(DirectionFormatter.locationName(containerId)).append("\", ");
                    stringBuilder.append("\"").append(RectUtils.stateName(containerId)).append("\", ");
                    stringBuilder.append("\"").append(reflectItem.color).append("\"");
                    stringBuilder.append(")");
                    if (hasContainerChild) {
                        for (int k = 0; k < reflectItem.children.size(); ++k) {
                            final ItemInfo child = reflectItem.children.get(k);
                            if (child == null) continue;
                            stringBuilder.append(", (");
                            stringBuilder.append("\"").append(child.uuid).append("\", ");
                            stringBuilder.append("\"").append(app.data.ItemType.nameOf(child.itemType)).append("\", ");
                            stringBuilder.append("\"").append(String.valueOf(child.title).replace("\"", "\"\"")).append("\", ");
                            stringBuilder.append(child.offsetX).append(", ");
                            stringBuilder.append(child.offsetY).append(", ");
                            // Child tuples always give 1#1 as size, use location 3 and state 1,
                            // and reuse the parent's page index.
                            stringBuilder.append("\"").append(containerOffsetX + "#" + containerOffsetX + "#" + child.componentName).append("\", ");
                            stringBuilder.append(i).append(", ");
                            stringBuilder.append("\"").append(DirectionFormatter.locationName(3)).append("\", ");
                            stringBuilder.append("\"").append(RectUtils.stateName(containerOffsetX)).append("\", ");
                            stringBuilder.append("\"").append(child.color).append("\"");
                            stringBuilder.append(")");
                        }
                    }
                    ++n;
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns (-1, -1) when no view is remembered, else the remembered view's x and y in pixels.
     */
    public PointF getPreviousItemPoint() {
        PointF point = new PointF(-1, -1);
        if (previousItemView != null) {
            point.set(previousItemView.getX(), previousItemView.getY());
        }
        return point;
    }

    /**
     * Builds a PageView with the stored padding and grid size, gridGapY as hostHeight, and the
     * page click and long-click listeners, then appends it.
     */
    public final void addNewPage() {
        final int currentPageIndex = getCurrentItem();
        final DesktopPagerAdapter dapter1 = pagerAdapter;
        final ArrayList<PageView> anamorphicBehaviours = pageViewList;
        final PageView anamorphicBehaviour = new PageView(Launcher.instance);
        anamorphicBehaviour.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
        anamorphicBehaviour.hostHeight = gridGapY;
        anamorphicBehaviour.setGridSize(columnCount, rowCount);
        anamorphicBehaviour.setShowGrid(true);
        anamorphicBehaviour.setOnClickListener((View.OnClickListener)new PageClickListener(dapter1));
        anamorphicBehaviour.setOnLongClickListener((View.OnLongClickListener)new PageLongClickListener(dapter1));
        anamorphicBehaviours.add(anamorphicBehaviour);
        // The adapter is notified before setCurrentItem so the new count is known when the index
        // moves.
        dapter1.notifyDataSetChanged();
        // Moves to the page after the current one; with current page 0 of three, this selects page
        // 1, not the new last page.
        setCurrentItem(currentPageIndex + 1);
        // Keeping every page offscreen-alive means pages stay attached as the count grows.
        setOffscreenPageLimit(pageViewList.size());
        refreshPageEditMode();
    }

    public List<PageView> getPageViewList() {
        return pageViewList;
    }

    /**
     * Throws IndexOutOfBoundsException when no pages exist yet, as ArrayList.get does.
     */
    public PageView getCurrentPageView() {
        return (PageView) pageViewList.get(getCurrentItem());
    }

    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent motionEvent) {
        boolean b = true;
        try {
            if (!(pagingEnabled && super.onInterceptTouchEvent(motionEvent))) {
                b = false;
            }
        } catch (Exception ex) {
            // errors from the pager's touch handling are swallowed
        }
        return b;
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        boolean b = true;
        try {
            if (!(pagingEnabled && super.onTouchEvent(motionEvent))) {
                b = false;
            }
        } catch (Exception ex) {
            // errors from the pager's touch handling are swallowed
        }
        return b;
    }

    public void setPagingEnabled(boolean b) {
        pagingEnabled = b;
    }

    /**
     * After this, revertLastItem has no view to restore.
     */
    public final void clearPendingView() {
        previousItemView = null;
        pendingRemovedPageIndex = -1;
    }

    /**
     * The points start at (-1, -1), and both shift directions start at 8 so that the first
     * scheduleShift with a non-matching direction posts a run.
     */
    public DesktopViewPager(final Context context) {
        super(context);
        this.pageViewList = new ArrayList<PageView>();
        this.touchPoint = new Point(-1, -1);
        this.downPoint = new Point(-1, -1);
        this.upPoint = new Point(-1, -1);
        this.shiftHandler = new android.os.Handler();
        this.lastShiftDirection = 8;
        this.pendingShiftDirection = 8;
    }

   /*----------- Paging ------------- */

    public final class DesktopPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        /**
         * Clearing here drops any existing pages, which initPages relies on so page p ends up at
         * list index p.
         */
        public DesktopPagerAdapter() {
            pageViewList.clear();
        }

        @Override
        public final int getCount() {
            return pageViewList.size();
        }

        @Override
        public final Object instantiateItem(final ViewGroup container, final int position) {
            PageView anamorphicBehaviour = pageViewList.get(position);
            container.addView(anamorphicBehaviour);
            return anamorphicBehaviour;
        }

        @Override
        public final void destroyItem(final ViewGroup container, int position, final Object object) {
            // Only detaches the page from the pager; it stays in pageViewList for later reuse.
            container.removeView((View) object);
        }

        @Override
        public final boolean isViewFromObject(final View view, final Object o) {
            // The page object returned by instantiateItem is the view itself, so identity is the
            // check.
            return view == o;
        }
    }
    /*--------------- Drop --------------*/
    public final void placeNewItem(ItemInfo info, Point point) {
        // The drop point yields layout params, or -2, -2 params at cell -1, -1 when it gives none,
        // but the cell is then replaced by the first empty cell found from page 0 on. If no page
        // has room, a page is added and cell (0, 0) is used.
        PageView.CellLayoutParams params = getCurrentPageView().createDropLayoutParams(point.x, point.y, info.width, info.height);
        if (params == null) {
            params = new PageView.CellLayoutParams(-2, -2, -1, -1, info.width, info.height);
        }
        info.spanX = 2;
        info.offsetX = params.cellX;
        info.offsetY = params.cellY;

        Point dropLayoutPoint = new Point(-1, -1);
        int hasSpaceOnPageIndex = -1;
        for (int p = 0; p < getPageViewList().size(); p++ ) {
            if (getPageViewList().get(p).findEmptyCell(info.width,info.height, dropLayoutPoint)) {
                hasSpaceOnPageIndex = p;
                break;
            }
        }
        if(hasSpaceOnPageIndex == -1) {
            addNewPage();
            hasSpaceOnPageIndex = getPageViewList().size() - 1;
            dropLayoutPoint.set(0, 0);
            Log.d("Marlow:", "Desktop, No space found in nay page so new page added. hasSpaceOnPageIndex:" + hasSpaceOnPageIndex+", point"+dropLayoutPoint);
        }
        Log.d("Marlow:", "Desktop hasSpaceOnPageIndex:" + hasSpaceOnPageIndex + ", point" + dropLayoutPoint);
        // Switches to the chosen page so getCurrentPageView below returns the page that had space.
        setCurrentItem(hasSpaceOnPageIndex);
        params.cellX = dropLayoutPoint.x;
        params.cellY = dropLayoutPoint.y;
        // Overwrites the offsets set from the drop point above with the chosen empty cell.
        info.offsetX = params.cellX;
        info.offsetY = params.cellY;
        View view = ItemViewFactory.createView(getContext(),this,DockMode.DESKTOP,info,true);
        if (view == null) return;
        // The view starts at the drop pixel position, and animateDropTo moves it to its cell on
        // the chosen page.
        view.setX(point.x);
        view.setY(point.y);
        view.setLayoutParams(params);
        getCurrentPageView().animateDropTo(view, this, info.spanX);
    }

}
