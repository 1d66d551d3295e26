/*
 * Closes the confirmation dialog shown after a wallpaper is applied. It clears the panel's
 * applying flag, empties and hides the panel overlay when one exists, then calls
 * LauncherUtils.hideOverlay.
 */
package app.settings.wallpaper;

import android.view.View;

import app.data.LauncherUtils;

public final class DismissPanelClickListener
        implements View.OnClickListener {

    public final WallpaperPanel wallpaperPanel;

    public DismissPanelClickListener(WallpaperPanel panel) {
        this.wallpaperPanel = panel;
    }

    @Override
    public final void onClick(View view) {
        wallpaperPanel.applying = false;
        if (wallpaperPanel.overlay != null) {
            wallpaperPanel.overlay.removeAllViews();
            wallpaperPanel.overlay.setVisibility(View.GONE);
        }
        LauncherUtils.hideOverlay();
    }
}
