/*
 * Shows sample icons for the icon padding preview in a PageView cell grid. addItemView builds each
 * view through ItemViewFactory in desktop mode and places it at the item's cell offset and size.
 * invalidateIcons redraws the app icon and tile children after the padding changes. onItemClick
 * detaches a clicked child, freeing its cells, and remembers it; getPreviousItemPoint reports that
 * view's position.
 */
package app.iconpadding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.misatix.AppIconView;
import com.misatix.Launcher;
import com.misatix.PageView;

import app.data.ItemInfo;
import app.launcher.DockMode;
import app.launcher.ItemClickListener;
import app.tile.TileView;

import views.ItemViewFactory;

import java.util.Objects;

public final class IconPreviewGrid
    extends PageView
    implements ItemClickListener {
    
    public View draggedView;

    /**
     * Returns (-1, -1) until a view has been clicked, otherwise the clicked view's current x and
     * y.
     */
    public PointF getPreviousItemPoint() {
        PointF zeroPoint = new PointF(-1, -1);
        if (this.draggedView != null) {
            zeroPoint.set(this.draggedView.getX(), 
                this.draggedView.getY());
        }
        return zeroPoint;
    }


    /**
     * Overwrites spanX to 6 on the passed item before building its view. Returns false and adds
     * nothing when the factory gives no view.
     */
    public final boolean addItemView(ItemInfo itemInfo, int cellSpacing) {
        itemInfo.spanX = 6;
        Context ctx = this.getContext();
        DockMode mode = DockMode.DESKTOP;
        View itemView = ItemViewFactory.createView(ctx, this, mode, itemInfo, 
            Launcher.instance.itemViewOptions);
        if (itemView == null) {
            return false;
         } else {
            this.addViewAt(itemView, 
                itemInfo.offsetX, itemInfo.offsetY, itemInfo.width, itemInfo.height);
            return true;
         }
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    public final void onItemClick(ItemInfo itemInfo, View view) {
        // The view is remembered even when it does not belong to this grid.
        this.draggedView = view;
        if (this.equals(view.getParent())) {
            // Clears the cell occupancy for the view's layout params before removing it, so those
            // cells count as free again.
            this.markCells(false, 
                    (PageView.CellLayoutParams)view.getLayoutParams());
            this.removeView(view);
        } 
    }


    public final void invalidateIcons() {
        for (int i = 0; 
            i < this.getChildCount(); i++) {
            View childView = this.getChildAt(i);
            // Other child types are left alone, so only app icons and tiles redraw with the new
            // padding.
            if (childView instanceof AppIconView|| childView instanceof TileView) {
                childView.invalidate();
            }
        }
    }

    public IconPreviewGrid(android.content.Context context) {
        super(context);
        // Lets the PageView draw itself.
        this.setWillNotDraw(false);
        Launcher launcher = Launcher.instance;
        int halfSize = launcher.cellHeight / 2;
        Objects.requireNonNull(launcher);
    }
}
