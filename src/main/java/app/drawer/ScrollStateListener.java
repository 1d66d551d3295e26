/*
 * A scroll listener whose state callback is empty, so attaching it leaves scrolling unchanged.
 */
package app.drawer;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollStateListener extends RecyclerView.OnScrollListener {
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }
}
