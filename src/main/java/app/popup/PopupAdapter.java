/*
 * Turns a list of PopupItem into fixed-size menu rows and maps a tapped row's char code to a
 * launcher action on LauncherBaseView.dragItemInfo. Rows are built in code. Binding only sets the
 * icon, the label and a click listener, so each row's action is fixed by its item at bind time.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import com.misatix.Launcher;
import com.misatix.LauncherBaseView;

/**
 * The long-press menu of a home item: one 46 dp row (icon and label) per PopupItem. A tap acts on
 * the dragged item by the row's code and closes the menu.
 */
public final class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.RowHolder> {
    /**
     * Static, so each new adapter replaces the list, and every instance reads the latest one.
     */
    public static ArrayList<PopupItem> items = new ArrayList<>();
    public final Context context;
    public Listener listener;

    /** Keeps what the rows act on. */
    public interface Listener {
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;

        public RowHolder(LinearLayout row, ImageView icon, TextView label) {
            super(row);
            this.icon = icon;
            this.label = label;
        }
    }

    public PopupAdapter(Context context, ArrayList<PopupItem> popupItems) {
        this.context = context;
        // Assigns the shared static list, not a per-instance field.
        items = popupItems;
    }

    /**
     * Rebinds every row; call it after the shared items list changes.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        // A fixed 200 by 46 dp, converted to pixels by dpToPx. RecyclerView.LayoutParams is used
        // because the row is the holder's root view.
        row.setLayoutParams(new RecyclerView.LayoutParams(LauncherUtils.dpToPx(200), LauncherUtils.dpToPx(46)));
        row.setGravity(Gravity.CENTER_VERTICAL);
        int pad = LauncherUtils.dpToPx(12);
        row.setPadding(pad, 0, pad, 0);
        ImageView icon = new ImageView(context);
        int iconSize = LauncherUtils.dpToPx(20);
        row.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setTextSize(14);
        label.setPadding(pad, 0, 0, 0);
        row.addView(label);
        return new RowHolder(row, icon, label);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final PopupItem item = items.get(position);
        holder.icon.setImageResource(item.iconRes);
        holder.label.setText(item.titleRes);
        // A new listener per bind captures this position's item, so a recycled row acts on the
        // item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item.code);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** S uninstall, T app info, U edit mode, V remove, X settings of the item. */
    public final void onItemClick(char code) {
        // The target comes from the base view's drag state, not from the row, which carries only a
        // code.
        LauncherBaseView baseView = Launcher.instance.getLauncherBaseView();
        ItemInfo item = baseView.dragItemInfo;
        // Dismissed before the switch, so the menu is already gone whatever the action opens. An
        // unknown code only closes the menu.
        baseView.dismissPopup();
        switch (code) {
            case 'S':
                Launcher.instance.uninstallApp(item);
                break;
            case 'T':
                LauncherUtils.openAppDetails(context, item);
                break;
            case 'U':
                Launcher.instance.enableEditMode(null);
                break;
            case 'V':
                LauncherUtils.removeItem(item);
                break;
            case 'X':
                // By ItemType, 6 is WIDGET and 7 is SETTINGS. Those open the launcher settings,
                // and every other type opens its app details.
                if (item.itemType == 6 || item.itemType == 7) {
                    LauncherUtils.showSettings();
                } else {
                    LauncherUtils.openAppDetails(context, item);
                }
                break;
        }
    }
}
