/*
 * Finishes a cell-move animation by writing the destination cell into the target view's ItemInfo
 * tag. Once the page reports that it is no longer animating, it calls the page's cellViewProvider
 * callback and then clears it. Clearing it means later listeners ending while the page is idle
 * skip the callback.
 */
package com.misatix;

import android.animation.Animator;

import com.misatix.PageView.CellLayoutParams;

import app.data.ItemInfo;
import app.launcher.CellView;

public final class TagPositionAnimListener extends android.animation.AnimatorListenerAdapter {
    public final CellView target;
    public final CellLayoutParams to;
    public final PageView pageLayout;

    public TagPositionAnimListener(final PageView pageLayout, final CellView target, final CellLayoutParams to) {
        this.pageLayout = pageLayout;
        this.target = target;
        this.to = to;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        // Store the new cell position in the view's tag
        ItemInfo tag = (ItemInfo) target.getTag();
        tag.offsetX = to.cellX;
        tag.offsetY = to.cellY;
        target.setTag(tag);
        if (!pageLayout.isAnimating() && pageLayout.cellViewProvider != null) {
            pageLayout.cellViewProvider.onAnimationsEnd();
            pageLayout.cellViewProvider = null;
        }
    }
}
