/*
 * A GridLayoutManager whose layout pass catches the IndexOutOfBoundsException that a list can
 * raise while it changes, and logs the stack trace instead of crashing.
 */
package com.lw.misatix.util;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid manager for the app drawer lists, which are replaced while shown; a layout pass that
 * meets a list mid-change is skipped instead of crashing.
 */
public final class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
