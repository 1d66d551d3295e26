/*
 * A ViewPager whose pages are PageView grids forming the launcher desktop. pageViews holds the
 * pages, the inner adapter serves them to the pager, and addNewPage appends pages set up from the
 * grid and padding fields. placeTag and addToPage turn ItemInfo records into views through
 * ItemViewFactory and put them into cells. onItemClick and removeWithAnimation take views off the
 * current page and free their cells. getAllViewsOnDesktopInsSt walks every page and emits value
 * tuples for each app icon and widget, with folder children after their folder. Most methods act
 * on the page at getCurrentItem, so pageViews must not be empty.
 */
package app.desktop;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.misatix.AppIconView;
import com.misatix.Launcher;
import com.misatix.PageView;

import app.util.RectUtils;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.launcher.CellView;
import app.launcher.DockMode;
import app.launcher.ItemClickListener;
import app.widget.WidgetView;
import format.DirectionFormatter;
import views.ItemViewFactory;
import flags.FlagUtils;
import text.TextStyler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class DesktopPager extends ViewPager implements
        ItemClickListener {

    /**
     * Passed to each new page as the second argument of setGridSize, after gridColumns.
     */
    public int gridRows;
    public int gridColumns;
    public int pageMargin;
    public int cellSpacing;
    /**
     * These four paddings are copied onto every page that addNewPage creates.
     */
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public PagerAdapter adapter;

    /**
     * Pages in pager order; the adapter reads its count and views straight from this list.
     */
    public final ArrayList pageViews = new ArrayList();

    public final Point dragStartPoint = new Point(-1, -1);
    public final Point dragCurrentPoint = new Point(-1, -1);
    public final Point dropPoint = new Point(-1, -1);
    public int dropOffset;
    public ArrayList<CellView> listeners = new ArrayList<CellView>();

    /**
     * The last view handed to onItemClick, kept so getPreviousItemPoint can report where it sat.
     */
    public View previousItemView;


    public DesktopPager(Context context) {
        super(context);
    }

    public final class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        /**
         * Creating an adapter empties pageViews, so any pages added earlier are dropped and must
         * be added again.
         */
        public PagerAdapter() {
            DesktopPager.this.pageViews.clear();
        }

        @Override
        public final Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
            // Pages are kept in pageViews and only attached here, so the same PageView instance is
            // reused each time its position is shown.
            PageView localPageView = (PageView) DesktopPager.this.pageViews.get(paramInt);
            paramViewGroup.addView(localPageView);
            return localPageView;
        }

        @Override
        public final boolean isViewFromObject(View paramView, Object paramObject) {
            // Since instantiateItem returns the view itself, a page matches its key only by identity.
            return paramView == paramObject;
        }

        @Override
        public final void destroyItem(ViewGroup paramViewGroup, int position, Object paramObject) {
            // Only detaches the view; the page stays in pageViews and can be attached again later.
            paramViewGroup.removeView((View) paramObject);
        }

        @Override
        public final int getCount() {
            return DesktopPager.this.pageViews.size();
        }


    }

    /**
     * Places tag on the first page that has a free area of tag.width by tag.height. If no page has
     * one, it adds a page and uses cell (0,0) there. The drop parameters computed at point on the
     * current page supply the size and layout object, but their cellX and cellY are overwritten by
     * the cell found in the search. Example: page 0 full, page 1 free at (2,1) gives pageIndex 1
     * and tag offsets (2,1).
     */
    public final void placeTag(ItemInfo tag, Point point) {
        PageView.CellLayoutParams location = getCurrentPageView().createDropLayoutParams(point.x, point.y, tag.width, tag.height);

        if(location == null){
            // Fallback layout parameters for when the current page yields none at point; the cell
            // fields are replaced below anyway.
            location = new PageView.CellLayoutParams( -2,  -2,  -1,  -1,  tag.width,  tag.height);

        }

        tag.spanX = 3;
        tag.offsetX = location.cellX;
        tag.offsetY = location.cellY;
        Point point2 = new Point(-1, -1);
        int pageIndex = -1;
        for(int i = 0; i < getPageViewList().size(); i++){
            PageView pageView = getPageViewList().get(i);
            // Pages are scanned in order and the first one with room wins, so an earlier page is
            // preferred over the current one.
            if(pageView.findEmptyCell(tag.width, tag.height, point2)){
                pageIndex = i;
                break;
            }
        }

        if(pageIndex == -1){
            addNewPage();
            point2.set(0,0);
             // addNewPage appends at the end, so the fresh page is the last index.
             pageIndex = getPageViewList().size() - 1;
        }

        Log.d("Robin:", "hasSpaceOnPageIndex:" + pageIndex +  ", point" + point2);

        // The current item is set before getCurrentPageView below, so the drop animation runs on
        // the page chosen here.
        setCurrentItem(pageIndex);

        location.cellX = point2.x;
        location.cellY = point2.y;
        tag.offsetX = point2.x;
        tag.offsetY = point2.y;

        View view = ItemViewFactory.createView(getContext(), this, DockMode.DESKTOP, tag, Boolean.TRUE);
        if (view != null) {
            view.setLayoutParams(location);
            getCurrentPageView().animateDropTo(view, this, tag.spanX);
        }
    }

    /**
     * Builds a view for tag with DockMode.GROUP and adds it at the offsets already stored in tag,
     * on the page at pageIndex. Returns false without changing anything when the factory yields no
     * view. pageIndex must be a valid index into pageViews.
     */
    public final boolean addToPage(ItemInfo tag, int pageIndex) {
        View view = ItemViewFactory.createView(getContext(), this, DockMode.GROUP, tag, Boolean.TRUE);
        if (view == null) {
            return false;
        }

        tag.spanX = 3;
        ((PageView) pageViews.get(pageIndex)).addViewAt(view, tag.offsetX, tag.offsetY, tag.width, tag.height);
        return true;
    }

    /**
     * Appends a page built from the pager's padding, cellSpacing and grid size, with click and
     * long-click handlers that toggle edit mode. this.adapter must be set, because
     * notifyDataSetChanged is called on it.
     */
    public final void addNewPage(){
        int currentItem = getCurrentItem();
        PagerAdapter adapter = this.adapter;
        ArrayList pageViews = this.pageViews;
        PageView localPageView = new PageView(Launcher.instance);
        Object localObject3 = this;
        int pl = ((DesktopPager) localObject3).paddingLeft;
        int pt = ((DesktopPager) localObject3).paddingTop;
        int pr = ((DesktopPager) localObject3).paddingRight;
        int pb = ((DesktopPager) localObject3).paddingBottom;
        localPageView.setPadding(pl, pt, pr, pb);
        localObject3 = this;
        pl = ((DesktopPager) localObject3).pageMargin;
        localPageView.hostHeight = ((DesktopPager) localObject3).cellSpacing;
        pt = ((DesktopPager) localObject3).gridColumns;
        pr = ((DesktopPager) localObject3).gridRows;
        localPageView.setGridSize(pt, pr);
        localPageView.setShowGrid(true);
        PageClickListener localPageClickListener = new PageClickListener(adapter);
        localObject3 = (View.OnClickListener) localPageClickListener;
        localPageView.setOnClickListener((View.OnClickListener) localObject3);
        PageLongClickListener localPageLongClickListener = new PageLongClickListener(adapter);
        localObject3 = (View.OnLongClickListener) localPageLongClickListener;
        localPageView.setOnLongClickListener((View.OnLongClickListener) localObject3);

        pageViews.add(localPageView);
        adapter.notifyDataSetChanged();
        // Moves one page forward from where the pager was, which lands on the new page only when
        // the pager was on the last page.
        setCurrentItem(currentItem + 1);

    }

    @Override
    public final void onItemClick(ItemInfo itemInfo, View view) {

        // Clicking an item lifts it off the desktop. Its cells are freed before removal so they
        // count as empty again, and only when the view is a direct child of the current page.
        int currentItem = getCurrentItem();
        previousItemView = view;

        if(getCurrentPageView().equals(view.getParent())){
            getCurrentPageView().markCells(false, (PageView.CellLayoutParams) view.getLayoutParams());
            getCurrentPageView().removeView(view);
        }


    }
    /**
     * Shrinks view to nothing in 100 ms, then frees its cells, removes it, deletes item from the
     * widget database and saves the desktop. The removal and deletion happen only if the view is
     * still on the current page when the animation ends. A null view does nothing.
     */
    public final void removeWithAnimation(final View view, final ItemInfo item, boolean isRepeat){
        if(view != null) {
            view.animate().setDuration(100).scaleX(0).scaleY(0).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if(getCurrentPageView().equals(view.getParent())){
                        getCurrentPageView().markCells(false, (PageView.CellLayoutParams) view.getLayoutParams());
                        view.clearAnimation();
                        getCurrentPageView().removeView(view);
                        Launcher.widgetDb.deleteItem(item, true);
                        LauncherUtils.saveDesktop();
                    }
                }
            });
        }
    }

    /**
     * Returns one parenthesised value tuple per app icon or widget on every page, joined by ", ",
     * in page then child order. Each tuple holds a fresh UUID, the type name, the escaped title,
     * offsetX, offsetY, a type-specific field, the page index, a location name, a state name and
     * the color. Each folder is followed directly by one tuple per non-null child.
     */
    public String getAllViewsOnDesktopInsSt(){

        StringBuilder query = new StringBuilder();
        // Only used to decide whether a separator goes before the next top-level tuple; the first
        // tuple gets none.
        int counter = 1;

        for(int i = 0; i < pageViews.size(); i++){
            PageView pageView = (PageView) pageViews.get(i);
            // Occupancy is rebuilt on each page before its children are read.
            pageView.rebuildOccupancy();
            int childCount = pageView.getChildCount();
            for(int j = 0; j<childCount; j++){
                if((pageView).getChildAt(j) instanceof AppIconView || pageView.getChildAt(j) instanceof WidgetView) {
                    ItemInfo info = (ItemInfo) pageView.getChildAt(j).getTag();

                    if (counter > 1) query.append(", ");

                    int fh = 0;
                    query.append("(\"");
                    query.append(java.util.UUID.randomUUID().toString()).append("\", \"");
                    query.append(app.data.ItemType.nameOf(info.itemType)).append("\", \"");
                    query.append(escapeLiteral(info.title)).append("\", ");
                    query.append(info.offsetX).append(", ");
                    query.append(info.offsetY);

                    String hostId = "";
                    query.append(",");
                    switch (FlagUtils.ordinal(info.itemType)) {
                        case 0:
                        case 1:
                        case 6:
                            query.append("\"");
                            query.append(escapeLiteral(info.componentName)).append("\", ");
                            break;
                        case 3:
                            query.append("\"");
                            query.append("").append("\", ");
                            break;
                        case 2:
                            // Each non-null child gets a new UUID here, and the same UUIDs are
                            // written into the child tuples below, which links a folder to its
                            // children.
                            for(int k = 0; k < info.children.size(); k++){
                                if(info.children.get(k) != null){
                                    info.children.get(k).uuid =  java.util.UUID.randomUUID().toString();
                                    hostId = TextStyler.concat(new StringBuilder(hostId), (info.children.get(k)).uuid, "#");
                                }
                            }
                            query.append("\"");
                            query.append(hostId).append("\", ");
                            fh = 1;
                            break;
                        case 4:
                            // Example: cellY 1, width 4, height 2 gives "1#4#2".
                            hostId = info.cellY + "#" + info.width + "#" + info.height;
                            query.append("\"");
                            query.append(hostId).append("\", ");
                            break;
                        case 5:
                            // Example: width 2, height 2, order 5 gives "2#2#5".
                            hostId = info.width + "#" + info.height + "#" + info.order;
                            query.append("\"");
                            query.append(hostId).append("\", ");
                            break;
                    }

                    // Top-level items carry location name 2 and state name 2; folder children
                    // below use 3 and 1.
                    query.append(i).append(", \"");
                    query.append(DirectionFormatter.locationName(2)).append("\", \"");
                    query.append(RectUtils.stateName((int) 2)).append("\", \"");
                    query.append(escapeLiteral(info.color)).append("\")");

                    if (fh != 0) {
                        for(int k = 0; k < info.children.size(); k++){
                            if (info.children.get(k) == null) continue;
                            // Child tuples always start with ", " because their folder's tuple has
                            // already been written.
                            query.append(", (\"");
                            query.append(info.children.get(k).uuid).append("\", \"");
                            query.append(app.data.ItemType.nameOf(info.children.get(k).itemType)).append("\", \"");
                            query.append(escapeLiteral(info.children.get(k).title)).append("\", ");
                            query.append(info.children.get(k).offsetX).append(", ");
                            query.append(info.children.get(k).offsetY).append(", \"");
                            query.append(escapeLiteral(info.children.get(k).componentName)).append("\", ");
                            query.append(i).append(", \"");
                            query.append(DirectionFormatter.locationName(3)).append("\", \"");
                            query.append(RectUtils.stateName(1)).append("\", \"");
                            query.append(escapeLiteral(info.children.get(k).color)).append("\")");
                        }
                    }
                    counter++;
                }
            }
        }

        return query.toString();
    }

    /**
     * Doubles every double quote so text stays inside its quoted field, e.g. ab"c becomes ab""c. A
     * null value is written as the text "null", through String.valueOf.
     */
    private static String escapeLiteral(Object value) {
        return String.valueOf(value).replace("\"", "\"\"");
    }

    public PointF getPreviousItemPoint() {

        // Returns (-1,-1) when no item has been clicked yet.
        PointF location = new PointF(-1.0f, -1.0f);
        if(previousItemView != null){
            location.set(previousItemView.getX(), previousItemView.getY());
        }
        return location;
    }


    public final PageView getCurrentPageView() {
        // Throws IndexOutOfBoundsException if pageViews is empty, through ArrayList.get.
        return (PageView) pageViews.get(getCurrentItem());
    }

    public final List<PageView> getPageViewList() {
        return pageViews;
    }



}
