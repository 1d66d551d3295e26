/*
 * Back-arrow handler for WallpaperPanel. It asks the launcher to go back, but ignores the tap
 * while the panel's applying flag is set.
 */
package app.settings.wallpaper;

import android.view.View;

import com.misatix.Launcher;

public final class ClosePanelClickListener
        implements View.OnClickListener {

    public final WallpaperPanel wallpaperPanel;

    public ClosePanelClickListener(WallpaperPanel panel) {
        this.wallpaperPanel = panel;
    }

    @Override
    public final void onClick(View view) {
        if (!wallpaperPanel.applying) {
            Launcher.instance.handleBack();
        }
    }
}
