/*
 * Holds a view's laid-out position and its desired offsets, and moves the view so it sits exactly
 * that far from its layout position.
 */
package appbar.offset;

import android.view.View;

public final class ViewOffsetHelper {
    public int layoutLeft;
    public int layoutTop;
    public int offsetLeft;
    public int offsetTop;
    public final View view;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public final void applyOffsets() {
        View target = this.view;
        int top = this.offsetTop;
        int layoutTop = this.layoutTop;
        int currentTop = target.getTop();
        // Only the difference is applied: with layoutTop 100, a current top of 90 and offsetTop
        // -30, the view shifts by -20 and ends at 80.
        target.offsetTopAndBottom(top - (currentTop - layoutTop));
        target = this.view;
        target.offsetLeftAndRight(this.offsetLeft - (target.getLeft() - this.layoutLeft));
    }

}
