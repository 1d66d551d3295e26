/*
 * Page long-press handler that enters edit mode unless the launcher is already in it.
 */
package app.desktop;

import android.view.View;

import com.misatix.Launcher;

public final class PageLongClickListener implements View.OnLongClickListener {
    public final DesktopPager.PagerAdapter adapter;

    public PageLongClickListener(DesktopPager.PagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {

        if (!Launcher.instance.getLauncherBaseView().getInEditMode())
            Launcher.instance.enableEditMode(null);
        // Returns true even when already in edit mode, so the long press is always consumed.
        return true;
    }
}
