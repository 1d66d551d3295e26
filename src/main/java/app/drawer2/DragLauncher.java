/*
 * Starts dragging a new desktop shortcut for an app. It builds a fresh item with the default span,
 * creates and loads its icon view, and renders that view into a square bitmap stored in
 * DragPreviewHolder.previewBitmap. The view, centred on the last touch-down point, is then handed
 * to the base view's startDrag.
 */
package app.drawer2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import app.data.ItemInfo;
import app.drag.DragPreviewHolder;
import app.launcher.DockMode;
import com.misatix.AppIconView;
import com.misatix.ItemClickListener;
import com.misatix.Launcher;

public final class DragLauncher
{
    public static void dragAppIcon(ItemInfo item)
    {
        ItemInfo shortcutInfo = ItemInfo.newItem(item.componentName, item.title, Launcher.instance.getThemeColor());
        shortcutInfo.spanX = 5;
        shortcutInfo.width = Launcher.instance.defaultSpan;
        shortcutInfo.height = Launcher.instance.defaultSpan;
        
        AppIconView v = new AppIconView(Launcher.instance, shortcutInfo);
        v.loadIcon();
        v.setOnClickListener(new ItemClickListener(shortcutInfo));
        
        /*Center the icon on the touch-down point*/
        PointF dropLocation = Launcher.instance.getLauncherBaseView().getActionDownLocation();
        // Centres the icon on the touch point. Example: cellWidth 100 and width 2 put x at downX -
        // 100.
        v.setX(dropLocation.x - ((Launcher.instance.cellWidth * shortcutInfo.width) / 2));
        v.setY(dropLocation.y - ((Launcher.instance.cellHeight * shortcutInfo.height) / 2));
        
        // The bitmap is square and sized from the width only.
        int newSize = Launcher.instance.cellWidth * shortcutInfo.width;
        Bitmap icon = Bitmap.createBitmap(newSize, newSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        // The view is not attached, so without an explicit layout it would have no size and draw
        // nothing.
        v.layout(0, 0, newSize, newSize);
        v.draw(canvas);
        
        DragPreviewHolder.previewBitmap = icon;
        
        // The start position passed is the view's centred X/Y, truncated to ints.
        Launcher.instance.getLauncherBaseView().startDrag(v, shortcutInfo, DockMode.DESKTOP, new int[]{(int) v.getX(), (int) v.getY()}, true);
    }
}
