/*
 * Page tap handler: when the launcher is in edit mode, a tap on empty page space leaves it.
 */
package app.desktop;

import android.view.View;

import com.misatix.Launcher;

public final class PageClickListener implements View.OnClickListener {
    public final DesktopPager.PagerAdapter adapter;

    public PageClickListener(DesktopPager.PagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {

        if (Launcher.instance.getLauncherBaseView().getInEditMode())
            Launcher.instance.exitEditMode();
    }
}
