/*
 * Lists apps as horizontal rows, each an AppLabelView followed by a CheckBox tinted with the given
 * colour, whose state mirrors the item's visible flag. Binding stores the row's position and
 * visible value as tags on the row. A row click reads those tags back, flips the box, writes the
 * negated value into that ItemInfo, and updates the tag so the next click flips it again. The box
 * is not clickable itself, so the row is the only control, and changes land directly in the shared
 * apps list.
 */
package app.hiddenapps.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.misatix.R;

import java.util.List;

import app.data.ItemInfo;

public final class CheckableAppAdapter extends RecyclerView.Adapter {
    public final List<ItemInfo> apps;

    public final Context context;
    public final int size;
    public final String colorHex;

    public CheckableAppAdapter(Context context, List<ItemInfo> apps, int size, String colorHex) {
        this.context = context;
        this.apps = apps;
        this.size = size;
        this.colorHex = colorHex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        // Example with size 1000: the row is 960 by 200, shifted 20 px right to centre it, and the
        // label is 800 by 166.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(size * 96 / 100, size / 5);
        row.setLayoutParams(params);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        row.setX(size * 2 / 100f);
        row.setBackgroundColor(0);
        AppLabelView element =
                new AppLabelView(context, size * 80 / 100, size / 6, colorHex);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                size * 80 / 100, size / 6);
        element.setLayoutParams(params1);
        row.addView(element);

        CheckBox checkBox = new CheckBox(context);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        checkBox.setLayoutParams(params2);
        // The box is neither focusable nor clickable, so taps go to the row's onClick and the box
        // changes only through it.
        checkBox.setFocusable(false);
        checkBox.setFocusableInTouchMode(false);
        checkBox.setClickable(false);
        checkBox.setButtonTintList(
                ColorStateList.valueOf(Color.parseColor("#" + colorHex))
        );
        row.addView(checkBox);
        return new CheckableAppHolder(row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CheckableAppHolder viewHolder = (CheckableAppHolder) holder;
        // Returns early when the holder has no position or the index is out of range, leaving the
        // row as last bound.
        int position1 = viewHolder.getAdapterPosition();
        if (apps == null || position1 < 0 || position1 >= apps.size()) {
            return;
        }
        // Position tag read back by onClick; set on every bind so it follows the holder when
        // rebound.
        viewHolder.itemView.setTag(R.string.TAG_POSITION, position1);
        if (apps.get(position).visible) {
            // The tag and the box both take the item's visible value; onClick depends on the tag
            // and the item agreeing.
            viewHolder.itemView.setTag(
                    R.string.TAG_TRUE_FALSE, apps.get(position).visible);
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.itemView.setTag(
                    R.string.TAG_TRUE_FALSE, apps.get(position).visible);
            viewHolder.checkBox.setChecked(false);
        }
        viewHolder.appView.setConfiguredApp(apps.get(position1));
    }

    @Override
    public int getItemCount() {
        if (apps == null) {
            return 0;
        }
        return apps.size();
    }

    public final class CheckableAppHolder
            extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public AppLabelView appView;
        public CheckBox checkBox;

        public CheckableAppHolder(LinearLayout row) {
            super(row);
            // Child order is fixed by onCreateViewHolder: the label at index 0, the box at index
            // 1.
            appView = (AppLabelView) row.getChildAt(0);
            checkBox = (CheckBox) row.getChildAt(1);
            row.setOnClickListener(this);
            row.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View view) {
            try {
                // A missing tag or a bad index throws; the empty catch then silently skips the
                // remaining steps.
                int position1 = (int) view.getTag(R.string.TAG_POSITION);
                checkBox.setTag(position1);
                checkBox.setChecked(!checkBox.isChecked());
                boolean wasVisible = (boolean) view.getTag(R.string.TAG_TRUE_FALSE);
                // Negates the tagged value rather than reading visible; for example, tag false
                // gives a checked box, visible true and tag true.
                apps.get(position1).visible = !wasVisible;
                itemView.setTag(R.string.TAG_TRUE_FALSE, apps.get(position1).visible);
            } catch (Exception e) {
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so the row does not handle it further.
            return true;
        }
    }


}
