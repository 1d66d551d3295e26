package com.misatix;

import android.view.View;

// Long click listener for an empty area of a desktop page.
public final class PageLongClickListener implements View.OnLongClickListener {
    public final DesktopViewPager.DesktopPagerAdapter adapter;

    public PageLongClickListener(final DesktopViewPager.DesktopPagerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Returns true in both modes, so the long press is always consumed and Android performs no
     * click when the finger lifts.
     */
    @Override
    public final boolean onLongClick(final View view) {

        // Enter edit mode on long press
        if (!Launcher.instance.getLauncherBaseView().getInEditMode()) {
            Launcher.instance.enableEditMode(null);
        }
        return true;
    }
}
