/*
 * Gives a CoordinatorLayout child a vertical offset that survives layout passes. After each
 * layout, the new position is recorded as the base and the stored offset is reapplied through a
 * ViewOffsetHelper created on the first layout. An offset set before that first layout is held in
 * pendingOffset and applied once the helper exists.
 */
package appbar.offset;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public int pendingOffset;
    public ViewOffsetHelper viewOffsetHelper;

    public ViewOffsetBehavior() {
        this.pendingOffset = 0;
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pendingOffset = 0;
    }

    /**
     * Subclasses override this to place the child; the default defers to the parent.
     */
    public void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    // Lays out the child, then re-applies the stored offsets.
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V header, int layoutDirection) {
        this.layoutChild(parent, header, layoutDirection);
        ViewOffsetHelper helper;
        if (this.viewOffsetHelper == null) {
            this.viewOffsetHelper = new ViewOffsetHelper(header);
        }

        helper = this.viewOffsetHelper;
        // The base must be read after layoutChild and before applyOffsets, since applyOffsets
        // measures displacement from it.
        helper.layoutTop = helper.view.getTop();
        helper.layoutLeft = helper.view.getLeft();
        this.viewOffsetHelper.applyOffsets();
        int offset = this.pendingOffset;
        if (offset != 0) {
            this.setTopAndBottomOffset(offset);
            this.pendingOffset = 0;
        }

        return true;
    }

    public final int getTopAndBottomOffset() {
        ViewOffsetHelper viewOffsetHelper = this.viewOffsetHelper;
        // Returns 0 before the first layout.
        return viewOffsetHelper != null ? viewOffsetHelper.offsetTop : 0;
    }

    public final boolean setTopAndBottomOffset(int offset) {
        ViewOffsetHelper viewOffsetHelper = this.viewOffsetHelper;
        if (viewOffsetHelper != null) {
            if (viewOffsetHelper.offsetTop != offset) {
                viewOffsetHelper.offsetTop = offset;
                viewOffsetHelper.applyOffsets();
                return true;
            }
            return false;
        } else {
            // Before the first layout the value is only stored, and false is returned.
            this.pendingOffset = offset;
            return false;
        }
    }
}
