/*
 * Runnable that takes one item off a desktop page: it frees the item's cells, stops its animation,
 * removes its view, deletes its record from widgetDb and saves the desktop.
 */
package com.misatix;

import android.view.View;

import app.data.ItemInfo;
import app.data.LauncherUtils;

public final class RemoveItemTask implements Runnable {
    public final DesktopView owner;
    public final View itemView;
    public final ItemInfo item;

    @Override
    public void run() {
        // Skipped once the view has left owner, so a repeated run changes nothing.
        if (itemView.getParent() != null && itemView.getParent().equals(owner)) {
            PageView.CellLayoutParams lp = (PageView.CellLayoutParams) itemView.getLayoutParams();
            owner.markCells(false, lp);
            itemView.clearAnimation();
            owner.removeView(itemView);
            Launcher.widgetDb.deleteWidget(item);
            LauncherUtils.saveDesktop();
        }
    }

    public RemoveItemTask(DesktopView owner, View itemView, ItemInfo item) {
        this.owner = owner;
        this.itemView = itemView;
        this.item = item;
    }
}
