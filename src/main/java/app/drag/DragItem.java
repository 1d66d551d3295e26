/*
 * Contract for a draggable item view: it exposes its View and operations to select, move, drop,
 * reset or cancel a drag, and to bind an ItemInfo.
 */
package app.drag;

import android.graphics.Point;
import android.view.View;

import app.data.ItemInfo;

public interface DragItem {
    boolean canDrop();
    void setSelected(boolean state, ItemInfo info);
    View getView();
    void moveTo(Point panShift, ItemInfo info);
    void resetDrag();
    void cancelDrag();
    void dropAt(Point tempCell, ItemInfo info, View autoItemOut);
    void bindItem(ItemInfo info);
}
