/*
 * Launches the bound item's app on click, but only outside edit mode; a null item or edit mode
 * makes the click do nothing.
 */
package com.misatix;

import android.view.View;

import app.data.ItemInfo;
import app.data.LauncherUtils;

public final class ItemClickListener implements View.OnClickListener {
    public final ItemInfo item;
    public ItemClickListener(ItemInfo item) {
        this.item = item;
    }
    @Override
    public final void onClick(View v) {
        if (item != null) {
            if (!Launcher.instance.getLauncherBaseView().getInEditMode()) {
                LauncherUtils.launchApp(item);
            }
        }
    }
}
