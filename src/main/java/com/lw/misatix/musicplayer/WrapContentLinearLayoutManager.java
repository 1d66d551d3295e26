/*
 * A LinearLayoutManager whose layout pass catches the IndexOutOfBoundsException that the list can
 * raise while its items change, and logs the stack trace instead of crashing.
 */
package com.lw.misatix.musicplayer;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear manager for the song list, which is cleared and refilled while shown; a layout pass
 * that meets the list mid-change is skipped instead of crashing.
 */
public final class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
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
