/*
 * Feeds a list of section maps to a RecyclerView, one row per entry. Each row view is built at the
 * adapter's fixed width and filled by GridSectionView.setApps with the map at its position.
 */
package gridapps;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Grid mode of the drawer: one GridSectionView row per letter section.
 */
public final class GridAppAdapter extends RecyclerView.Adapter<GridAppAdapter.GridAppHolder> {
    public LinkedList sections;
    public final int width;

    public GridAppAdapter(LinkedList sections, int width) {
        this.sections = sections;
        this.width = width;
    }

    /**
     * Rebinds every row at once. Call it after the sections list is changed or replaced, since the
     * adapter reads that same list on each bind.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public final GridAppHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        GridSectionView view = new GridSectionView(viewGroup.getContext(), this.width);
        // setApps needs layout params to size the row.
        view.setLayoutParams(new RecyclerView.LayoutParams(this.width, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new GridAppHolder(view);
    }

    @Override
    public final void onBindViewHolder(GridAppHolder holder, int position) {
        // Each element must be a HashMap shaped the way setApps reads it. The cast is unchecked,
        // so an element of any other type fails here at bind time.
        holder.view.setApps((HashMap<String, Object>) this.sections.get(position));
    }

    @Override
    public final int getItemCount() {
        return this.sections.size();
    }

    public static final class GridAppHolder extends RecyclerView.ViewHolder {
        public final GridSectionView view;

        public GridAppHolder(GridSectionView view) {
            super(view);
            this.view = view;
        }
    }
}
