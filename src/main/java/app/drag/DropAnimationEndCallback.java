/*
 * Holds a dock drop until animations finish: it keeps the owner, drop point and item, and
 * onAnimationsEnd passes them unchanged to DockDragOptions.handleDrop.
 */
package app.drag;

import android.graphics.Point;
import android.util.Log;

import app.data.ItemInfo;
import app.launcher.AnimationCallback;

public final class DropAnimationEndCallback implements AnimationCallback {
    public final DockDragOptions owner;
    public final Point dropPoint;
    public final ItemInfo item;

    public DropAnimationEndCallback(DockDragOptions owner, Point dropPoint, ItemInfo item) {
        this.owner = owner;
        this.dropPoint = dropPoint;
        this.item = item;
    }

    @Override
    public final void onAnimationsEnd() {
        Log.d("Jordan", "On-drop animation call back");
        owner.handleDrop(dropPoint, item);
    }
}
