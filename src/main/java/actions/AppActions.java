/*
 * Passes the pressed drawer item unchanged to DragLauncher.dragAppIcon, which does all the work.
 */
package actions;

import app.data.ItemInfo;
import app.drawer2.DragLauncher;

/**
 * Long press on an app in the drawer list: drags a desktop shortcut of it, with the app's popup
 * menu (info, uninstall).
 */
public final class AppActions {
    public static void onLongClick(ItemInfo item) {
        DragLauncher.dragAppIcon(item);
    }
}
