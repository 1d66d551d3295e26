/*
 * Feeds the drawer's letter sections to a RecyclerView. Each row is a SectionIndexView of the
 * given width, filled from one section map, and refresh rebinds every row after the sections list
 * changes.
 */
package sections;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * List mode of the drawer: one SectionIndexView row per letter section.
 */
public final class ListAppAdapter extends RecyclerView.Adapter<ListAppAdapter.ListAppHolder> {
    /**
     * Public and reassignable, so a caller can swap in a new list and then call refresh. Each
     * element must be a HashMap<String, Object> section.
     */
    public LinkedList sections;
    public final int width;

    public ListAppAdapter(LinkedList sections, int width) {
        this.sections = sections;
        this.width = width;
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public final ListAppHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        SectionIndexView view = new SectionIndexView(viewGroup.getContext(), this.width);
        // setApps needs layout params to size the row.
        view.setLayoutParams(new RecyclerView.LayoutParams(this.width, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ListAppHolder(view);
    }

    @Override
    public final void onBindViewHolder(ListAppHolder holder, int position) {
        // The cast is unchecked, so an element of another type fails here at bind time.
        holder.view.setApps((HashMap<String, Object>) this.sections.get(position));
    }

    @Override
    public final int getItemCount() {
        return this.sections.size();
    }

    public static final class ListAppHolder extends RecyclerView.ViewHolder {
        public final SectionIndexView view;

        public ListAppHolder(SectionIndexView view) {
            super(view);
            this.view = view;
        }
    }
}
