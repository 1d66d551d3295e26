/*
 * Defers a drop until animations have finished. When onAnimationsEnd fires, it logs and passes the
 * point and item stored at construction to the DesktopDragOptions helper's handleDrop.
 */
package app.drag;

import android.graphics.Point;
import android.util.Log;

import app.data.ItemInfo;
import app.launcher.AnimationCallback;

public final class DropAnimationCallback implements AnimationCallback {
    public final DesktopDragOptions dropHelper;
    public final Point dropPoint;
    public final ItemInfo dropItem;

    public DropAnimationCallback(DesktopDragOptions desktopDragOptions, Point point, ItemInfo itemInfo) {
        this.dropHelper = desktopDragOptions;
        this.dropPoint = point;
        this.dropItem = itemInfo;
    }

    @Override
    public final void onAnimationsEnd() {
        Log.d("Jordan", "On-drop animation call back");
        dropHelper.handleDrop(this.dropPoint, this.dropItem);
    }
}
