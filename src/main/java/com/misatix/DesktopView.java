/*
 * Keeps item views on a grid of columnCount by rowCount cells, and resizes its height to fit the
 * widgets it holds. A click leaves edit mode and a long press enters it. onItemClick detaches a
 * picked view and holds it as pending until finishPendingDrop adds it back. During a drag,
 * scheduleShift posts shiftTilesRunnable after animationDuration to move tiles aside around
 * dragPoint, and cancelShift drops a queued run. Grid occupancy is rebuilt after row changes and
 * before the widgets are written out as text tuples.
 */
package com.misatix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.data.ItemInfo;
import views.ItemViewFactory;
import flags.FlagUtils;
import app.util.RectUtils;
import app.launcher.CellView;
import app.launcher.DockMode;
import app.launcher.ItemClickListener;
import format.DirectionFormatter;
import app.widget.WidgetView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class DesktopView extends PageView implements ItemClickListener {

    /**
     * dragPoint is the grid cell the dragged item is over, and it is handed to every shift call;
     * all three points start at (-1,-1).
     */
    public final Point dragPoint = new Point(-1,-1), lastPoint = new Point(-1,-1), startPoint = new Point(-1, -1);
    public Runnable shiftTilesRunnable;
    public long animationDuration = 200;
    /**
     * Directions are values read through FlagUtils; lastDirection and currentDirection start at 8,
     * and scheduleShift compares pendingDirection with lastDirection. topOffset and bottomOffset
     * are added to the rows' height in expandRows and updateRowCount.
     */
    public int state = 1, columnCount, rowCount, dragSpanX, dragSpanY, topOffset, bottomOffset, pendingDirection, lastDirection = 8, currentDirection = 8;
    /**
     * Passed unchanged to each shift call together with dragSpanX and dragSpanY.
     */
    public CellView dragMode;
    /**
     * Set by onItemClick and cleared by finishPendingDrop once the view is re-added.
     */
    public View pendingView;
    public ItemInfo pendingItem;
    /**
     * Created with no Looper argument, so shift runs are posted to the thread that builds this
     * view.
     */
    public final Handler handler = new Handler();

    public DesktopView(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; this turns drawing back on.
        setWillNotDraw(false);
        final RectF outRect = new RectF();
        final Paint paint = new Paint();
        final int halfSize = Launcher.instance.tileSize / 2;
        // A plain click on the page only leaves edit mode; it never enters it.
        setOnClickListener(v -> {
            if(Launcher.instance.getLauncherBaseView().getInEditMode()){
                Launcher.instance.exitEditMode();
            }
        });
        // Returning true consumes the long press, so the click listener does not also fire and
        // exit the mode right away.
        setOnLongClickListener(v -> {
            if(!Launcher.instance.getLauncherBaseView().getInEditMode()){
                Launcher.instance.enableEditMode(null);
            }
            return true;
        });

        // Tries the shift directions in an order that depends on the current drag direction,
        // stopping at the first one that succeeds.
        shiftTilesRunnable = () -> {
            Log.d("Jordan", "shiftTilesRunnable : "+ DirectionFormatter.directionName(currentDirection));
            // Each shift receives dragPoint and the spans as they are when the runnable runs, not
            // when it was posted. The empty if bodies only end the chain at the first shift that
            // returns true; cases 1 and 5 try the same order, and any ordinal without a case does
            // nothing.
            switch (FlagUtils.ordinal(currentDirection)){
                default:
                case 0:
                case 6:
                    break;
                case 1:
                    if(shiftLeft(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode)){
                    }else if(shiftRight(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode)){
                    }else if(shiftDown(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode)){
                    }else if(shiftUp(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode)){
                    }else{
                        shiftRandom(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode);
                    }
                    break;
                case 2:
                    if(shiftRight(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode)){
                    }else if(shiftLeft(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode)){
                    }else if(shiftDown(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode)){
                    }else if(shiftUp(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode)){
                    }else{
                        shiftRandom(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode);
                    }
                    break;
                case 3:
                    if(shiftUp(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode)){
                    }else if(shiftDown(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode)){
                    }else if(shiftLeft(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode)){
                    }else if(shiftRight(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode)){
                    }else{
                        shiftRandom(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode);
                    }
                    break;
                case 4:
                    if(shiftDown(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode)){
                    }else if(shiftUp(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode)){
                    }else if(shiftLeft(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode)){
                    }else if(shiftRight(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode)){
                    }else{
                        shiftRandom(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode);
                    }
                    break;
                case 5:
                    if(shiftLeft(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode)){
                    }else if(shiftRight(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode)){
                    }else if(shiftDown(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode)){
                    }else if(shiftUp(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode)){
                    }else{
                        shiftRandom(dragPoint.x, dragPoint.y, dragSpanX, dragSpanY, dragMode);
                    }
                    break;
            }
        };
    }

    public boolean placeItem(ItemInfo item, int order){
        // spanX is set to 4 for every item placed here, whatever its width.
        item.spanX = 4;
        View view = ItemViewFactory.createView(getContext(), this, DockMode.DESKTOP, item, false);
        // When the factory yields no view, nothing is added and false is returned.
        if(null != view){
            // Position and size come from the item's offsetX/offsetY and width/height, in cells.
            addViewAt(view,item.offsetX, item.offsetY, item.width, item.height);
            return true;
        }
        return false;
    }
    /**
     * Grows the grid so `number` rows follow the lowest widget, but never shrinks it. For example,
     * if the lowest widget ends at row 6 and number is 4, newRows is 10. With rowCount 8 the grid
     * becomes 10 rows, and its height is topOffset + bottomOffset + 10 * cellHeight. When the grid
     * already holds that many rows, `number` rows are added below them, so placeItems always gains
     * room.
     */
    public void expandRows(int number){
        int row = 0, count = getChildCount(), size = number;
        // Only WidgetView children count toward the lowest occupied row; other children are
        // ignored.
        for(int i=0;i<count;i++){
            View view = getChildAt(i);
            if(view instanceof WidgetView){
                ItemInfo item = ((WidgetView) view).getItem();
                int c = item.offsetY + item.height;
                if(c > row){
                    row = c;
                }
            }
        }
        int newRows = row + size;
        if(newRows <= rowCount){
            newRows = rowCount + size;
        }
        if(newRows > rowCount){
            rowCount = newRows;
            int height = topOffset + bottomOffset + (newRows * Launcher.instance.cellHeight);
            // getLayoutParams() is dereferenced, so this must run after the view has layout
            // params.
            getLayoutParams().height = height;
            int round = Launcher.instance.roundValue;
            hostHeight = height;
            setGridSize(columnCount, rowCount);
        }
        // Runs even when the grid did not grow, so occupancy is rebuilt on every call.
        rebuildOccupancy();
    }

    public void cancelShift(){
        // Removes any queued run, so a run posted by scheduleShift is dropped if it has not
        // started yet.
        if(null != handler && null != shiftTilesRunnable) {
            handler.removeCallbacks(shiftTilesRunnable);
        }
    }

    // Items larger than the grid are dropped; one fitting item is placed per pass,
    // adding rows and retrying while items remain.
    public void placeItems(List<ItemInfo> items){
        List<ItemInfo> fittingList = new ArrayList<>();
        for(int i=0;i<items.size();i++) {
            // cellSpanH and cellSpanV are the grid size in cells; an item wider or taller than
            // that is put on the removal list below without being placed.
            boolean fittingOnGridSize = items.get(i).width <= cellSpanH && items.get(i).height <= cellSpanV;
            if(fittingOnGridSize){
                int [] intArr = findFreeSpace(items.get(i).width, items.get(i).height);
                // findFreeSpace signals no room with -1; a fitting item with no room stays in
                // items for the next pass.
                if(intArr[0] != -1 && intArr[1] != -1) {
                    ItemInfo nextTile = items.get(i);
                    fittingList.add(nextTile);
                    nextTile.offsetX = intArr[0];
                    nextTile.offsetY = intArr[1];
                    placeItem(nextTile, 0);
                    break;
                }
            }else{
                fittingList.add(items.get(i));
            }
        }
        // Removal happens after the first loop so its indices stay valid. Example: for [A too
        // wide, B fits, C fits], pass one drops A and places B; C stays, 4 rows are added, and
        // pass two places C.
        for(int i=0;i<fittingList.size();i++){
            items.remove(fittingList.get(i));
        }
        // Rows are added and the rest retried whenever anything remains, even after a pass that
        // placed an item, so the recursion goes one level deeper per remaining item.
        if(items.size() > 0){
            expandRows(4);
            placeItems(items);
        }
    }
    public void scheduleShift(){
        // Repeated calls with a direction that matches the last one do nothing, so a drag held in
        // one direction does not keep restarting the timer.
        if(!FlagUtils.matches(pendingDirection, lastDirection)) {
            currentDirection = pendingDirection;
            // Dropping the queued run first leaves at most one shift waiting.
            cancelShift();
            // With the default animationDuration the shift runs 200 ms after the direction
            // changes.
            handler.postDelayed(shiftTilesRunnable, animationDuration);
            lastDirection = pendingDirection;
        }
    }

    /**
     * Unlike expandRows, this sets rowCount to exactly the bottom of the lowest widget, so the
     * grid can shrink. Example: widgets ending at rows 3 and 5, with cellHeight 100 and offsets 20
     * and 30, give 5 rows and a height of 550. With no widgets rowCount is 0 and only the offsets
     * remain.
     */
    public void updateRowCount(){
        int row = 0, count = getChildCount(), cellH = Launcher.instance.cellHeight;
        for(int i=0;i<count;i++){
            View view = getChildAt(i);
            if(view instanceof WidgetView){
                ItemInfo item = ((WidgetView) view).getItem();
                int c = item.offsetY + item.height;
                if(c > row){
                    row = c;
                }
            }
        }
        rowCount = row;
        int height = topOffset + bottomOffset + (row * cellH);
        getLayoutParams().height = height;
        int round = Launcher.instance.roundValue;
        hostHeight = height;
        setGridSize(columnCount, rowCount);
        rebuildOccupancy();
    }

    /**
     * Re-adds the view that onItemClick detached and clears both pending fields, so a second call
     * adds nothing; edit icons are refreshed either way.
     */
    public void finishPendingDrop() {
        if (pendingView != null && pendingItem != null) {
            addView(pendingView);
            pendingItem = null;
            pendingView = null;
        }
        updateEditIcons(null);
    }

    @Override
    public void onItemClick(ItemInfo info, View view){
        pendingView = view;
        pendingItem = info;
        // Only a view that belongs to this page has its cells freed, using its layout params, and
        // is removed; a view from elsewhere is just remembered.
        if(equals(view.getParent())){
            CellLayoutParams lp = (CellLayoutParams) view.getLayoutParams();
            markCells(false, lp);
            removeView(view);
        }
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
    }

    /**
     * Builds a comma-separated list of parenthesised value tuples, one per WidgetView child in
     * child order. Each tuple gets a new random UUID, so two calls never give the same text; with
     * no widgets the result is an empty string.
     */
    public String getAllViewsOnWidgetDragViewInsSt() {
        StringBuilder insertItems = new StringBuilder();
        int viewCount = getChildCount();
        int widgetCounter = 1;
        if(viewCount > 0) {
            rebuildOccupancy();
            for (int viewIndex = 0; viewIndex < viewCount; viewIndex++) {
                if (getChildAt(viewIndex) instanceof WidgetView) {
                    // The view's tag is cast to ItemInfo, so every widget view here must carry its
                    // item as its tag.
                    ItemInfo info = (ItemInfo) getChildAt(viewIndex).getTag();
                    // widgetCounter counts the tuples written; the separator goes before every
                    // tuple except the first.
                    if(widgetCounter > 1){
                        insertItems.append(", ");
                    }
                    insertItems.append("(");
                    insertItems.append("\"").append(UUID.randomUUID().toString()).append("\"").append(", ");
                    insertItems.append("\"").append(app.data.ItemType.nameOf(info.itemType)).append("\"").append(", ");
                    // A null title becomes the text null, and embedded double quotes are doubled
                    // as in SQL string literals, so say "hi" becomes say ""hi"".
                    insertItems.append("\"").append(String.valueOf(info.title).replace("\"", "\"\"")).append("\"").append(", ");
                    insertItems.append(info.offsetX).append(", ").append(info.offsetY).append(",");
                    // Ordinals 0 to 4 and 6 write cellY#width#height, and ordinal 5 writes
                    // width#height#order; for example width 2, height 3 and order 1 give "2#3#1".
                    switch (FlagUtils.ordinal(info.itemType)) {
                        default:
                            break;
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 6:
                            String settings = info.cellY+"#"+info.width+"#"+info.height;
                            insertItems.append("\"").append(settings).append("\"").append(", ");
                            break;
                        case 5:
                            String imagePropArray = info.width + "#" + info.height + "#" + info.order;
                            insertItems.append("\"").append(imagePropArray).append("\"").append(", ");
                            break;
                    }
                    // Of the last four values, only color varies per item; the other three are the
                    // same constants in every tuple.
                    insertItems.append("0").append(", ");
                    insertItems.append("\"").append(DirectionFormatter.locationName(4)).append("\"").append(", ");
                    insertItems.append("\"").append(RectUtils.stateName(2)).append("\"").append(", ");
                    insertItems.append("\"").append(info.color).append("\"");
                    insertItems.append(")");
                    widgetCounter++;
                }
            }
        }
        return insertItems.toString();
    }

    public PointF getPreviousItemPoint() {
        // (-1,-1) means no view is pending; otherwise the result is the pending view's current x
        // and y in pixels.
        PointF point = new PointF(-1, -1);
        if(pendingView != null) {
            point.set(pendingView.getX(), pendingView.getY());
        }
        return point;
    }
}
