package app.launcher;

import android.view.View;

import app.data.ItemInfo;

/**
 * Callback receiving the clicked item together with the view showing it.
 */
public interface ItemClickListener {
    public abstract void onItemClick(ItemInfo item, View view);
}
