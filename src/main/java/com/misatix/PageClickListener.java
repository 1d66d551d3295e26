package com.misatix;

import android.view.View;

// Click listener for an empty area of a desktop page.
public final class PageClickListener implements View.OnClickListener {
    public final DesktopViewPager.DesktopPagerAdapter adapter;

    public PageClickListener(DesktopViewPager.DesktopPagerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Outside edit mode a click on the page is ignored.
     */
    @Override
    public final void onClick(View view) {
        // Leave edit mode when a page is clicked while editing
        if (Launcher.instance.getLauncherBaseView().getInEditMode()) {
            Launcher.instance.exitEditMode();
        }
    }
}
