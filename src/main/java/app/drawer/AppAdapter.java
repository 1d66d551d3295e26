/*
 * A RecyclerView adapter that shows `ItemInfo` entries as fixed-width `AppIconView` cells. It
 * reads the launcher instance and its screen width once, at construction. `setApps` replaces the
 * whole list and asks for a full rebind. `onBindViewHolder` then passes the item at each holder's
 * position to that holder's icon view.
 */
package app.drawer;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.misatix.Launcher;

import java.util.ArrayList;
import java.util.List;

import app.data.ItemInfo;

public final class AppAdapter extends RecyclerView.Adapter {
    public final ArrayList apps = new ArrayList();
    public final int cellSize;
    public final Launcher launcher;

    public AppAdapter() {
        Launcher current = Launcher.instance;
        this.cellSize = current.screenWidth;
        this.launcher = current;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each cell is a quarter of the screen width, which gives four columns. For example, a
        // screenWidth of 1080 gives 270 px cells, and the icon view lays itself out from that
        // size.
        AppIconView appIconView = new AppIconView(this.launcher, this.cellSize / 4);
        appIconView.setLayoutParams(new ViewGroup.LayoutParams(this.cellSize / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AppHolder(appIconView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        AppHolder appHolder = (AppHolder) holder;
        // This uses the holder's adapter position rather than the `i` argument. The bounds check
        // skips binding when the position is -1 or falls past the end of the list, so no index
        // exception can occur.
        int position = appHolder.getAdapterPosition();
        ArrayList arrayList = this.apps;
        if (arrayList != null && position >= 0 && position < arrayList.size()) {
            appHolder.icon.setConfiguredApp((ItemInfo) this.apps.get(position));
        }
    }

    @Override
    public final int getItemCount() {
        return this.apps.size();
    }

    /**
     * The incoming list is copied into `apps`, so later changes to the caller's list do not reach
     * the adapter until `setApps` is called again.
     */
    public final void setApps(List<ItemInfo> list) {
        this.apps.clear();
        this.apps.addAll(list);
        notifyDataSetChanged();
    }

    public final class AppHolder extends RecyclerView.ViewHolder {
        public AppIconView icon;

        public AppHolder(View view) {
            super(view);
            this.icon = (AppIconView) view;
            // The listener interface declares no methods. Setting one only makes `clickListener`
            // non-null, which the `Objects.requireNonNull` checks in the icon's touch handlers
            // need or they throw.
            this.icon.setOnClickListener(new AppIconView.OnAppClickListener() {
            });
        }
    }
}
