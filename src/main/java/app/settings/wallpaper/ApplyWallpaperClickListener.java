/*
 * Handles a tap on a WallpaperPanel's Apply button: it shows an interstitial ad through the
 * launcher, then starts a new WallpaperApplyTask bound to that panel.
 */
package app.settings.wallpaper;

import android.view.View;

import com.misatix.Launcher;

public final class ApplyWallpaperClickListener
        implements View.OnClickListener {

    public final WallpaperPanel wallpaperPanel;

    public ApplyWallpaperClickListener(WallpaperPanel panel) {
        this.wallpaperPanel = panel;
    }

    @Override
    public final void onClick(View view) {
        Launcher.instance.showInterstitialAd();
        WallpaperPanel panel = wallpaperPanel;
        panel.new WallpaperApplyTask().execute();
    }
}
