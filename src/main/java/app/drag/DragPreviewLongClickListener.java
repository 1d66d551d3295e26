/*
 * Handles a long press by drawing the pressed view into a bitmap with its item title blanked,
 * storing that bitmap in DragPreviewHolder, and asking the launcher's base view to start a drag of
 * the view. The title is saved before drawing and written back right after, so the label is
 * missing only from the snapshot. If a click callback was given, it is called once the drag has
 * started.
 */
package app.drag;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.launcher.DockMode;
import app.launcher.ItemClickListener;
import app.tile.TileView;
import flags.FlagUtils;
import app.widget.WidgetView;
import com.misatix.AppIconView;
import com.misatix.Launcher;

public final class DragPreviewLongClickListener implements View.OnLongClickListener {
    public final ItemInfo item;
    public final DockMode source;
    public final ItemClickListener callback;

    public DragPreviewLongClickListener(ItemInfo itemInfo, DockMode dockMode, ItemClickListener itemClickListener) {
        this.item = itemInfo;
        this.source = dockMode;
        this.callback = itemClickListener;
    }

    @Override
    public final boolean onLongClick(View view) {
        LauncherUtils.vibrate(view);
        ItemInfo item2 = this.item;
        DockMode dockMode = this.source;
        ItemClickListener itemClickListener = this.callback;
        // str stays null when the view is none of the three handled types; no branch then writes a
        // title back.
        String str = null;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The bitmap takes the view's current size, so a view with zero width or height makes
        // createBitmap throw.
        Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // Hide the label while the drag preview is drawn, then restore it.
        boolean isIcon = view instanceof AppIconView;
        if (isIcon) {
            AppIconView appIconView = (AppIconView) view;
            str = appIconView.getItem().title;
            appIconView.getItem().title = " ";
        } else if (view instanceof WidgetView) {
            WidgetView widgetView = (WidgetView) view;
            str = widgetView.getItem().title;
            widgetView.getItem().title = " ";
        } else if (view instanceof TileView) {
            TileView tileView = (TileView) view;
            str = tileView.getItem().title;
            tileView.getItem().title = " ";
        }
        // The view is laid out at its own size at the origin so that it draws into the bitmap
        // starting at (0, 0).
        view.layout(0, 0, view.getWidth(), view.getHeight());
        view.draw(canvas);
        if (isIcon) {
            ((AppIconView) view).getItem().title = str;
        } else if (view instanceof WidgetView) {
            ((WidgetView) view).getItem().title = str;
        } else if (view instanceof TileView) {
            ((TileView) view).getItem().title = str;
        }
        // Because the layout call moved the view to its parent's origin, setX and setY place it
        // back at the screen coordinates captured before drawing; the parent is then asked to lay
        // out again.
        view.setX((float) location[0]);
        view.setY((float) location[1]);
        view.getParent().requestLayout();
        DragPreviewHolder.previewBitmap = createBitmap;
        // Only items whose type matches flag 6 put the desktop view into state 2, and this happens
        // before the drag starts.
        if (FlagUtils.matches(item2.itemType, 6)) {
            Launcher.instance.desktopView.state = 2;
        }
        // The drag starts with the screen location read before layout; by this point the preview
        // bitmap is already in DragPreviewHolder.
        Launcher.instance.getLauncherBaseView().startDrag(view, item2, dockMode, location, false);
        // Any animation on the view is cleared before the callback runs.
        if (itemClickListener != null) {
            view.clearAnimation();
            itemClickListener.onItemClick(item2, view);
        }
        // Always returns true, so the long press is consumed.
        return true;
    }
}
