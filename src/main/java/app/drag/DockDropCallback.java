/*
 * Deferred dock drop: DockDragOptions2.moveTo stores it while the dock is animating, and
 * onAnimationsEnd passes the saved point and item to dropWidget.
 */
package app.drag;

import android.graphics.Point;
import android.util.Log;

import app.data.ItemInfo;
import app.launcher.AnimationCallback;

public final class DockDropCallback implements AnimationCallback {
    public final ItemInfo item;
    public final DockDragOptions2 dockOptions;
    public final Point point;

    @Override
    public final void onAnimationsEnd() {
        Log.d("Kestrel", "On-drop animation call back");
        dockOptions.dropWidget(point, item);
    }

    public DockDropCallback(DockDragOptions2 dockOptions, Point point, ItemInfo item) {

        this.dockOptions = dockOptions;
        this.point = point;
        this.item = item;
    }
}
