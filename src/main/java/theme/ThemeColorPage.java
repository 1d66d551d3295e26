/*
 * Applies a theme colour chosen from a swatch or the picker, and handles the page's back and close
 * callbacks. isActive forwards back to the launcher; isReady cancels any open picker, hides the
 * overlay and returns false.
 */
package theme;

import com.misatix.Launcher;
import com.misatix.R;

import java.util.ArrayList;

import app.colorpicker.ColorPickerDialog;
import app.data.LauncherUtils;
import callback.StateChecker;
import ui.launcher.LauncherSettingsPanel;

/**
 * Theme colour page: a grid of preset swatches (hex without '#') and a button for a custom colour.
 */
public final class ThemeColorPage extends LauncherSettingsPanel implements StateChecker {
    /**
     * Swatch listeners read this list by their index, so it must hold an entry for every swatch.
     */
    public final ArrayList<String> colorHexes = new ArrayList<>();
    /**
     * Null until the More button is first clicked; isReady checks for that before cancelling.
     */
    public ColorPickerDialog colorDialog;

    /**
     * Stores the colour the way applyThemeSettings does, then restarts so every view picks it up.
     */
    public final void applyThemeColor(String hex) {
        Launcher.instance.themeColor = hex;
        theme.putString(R.string.pref_key__theme_color, hex);
        LauncherUtils.hideOverlay();
        Launcher.instance.restartLauncher();
    }

    @Override
    public final boolean isActive() {
        Launcher.instance.handleBack();
        return true;
    }

    @Override
    public final boolean isReady() {
        if (colorDialog != null) {
            colorDialog.dialog.cancel();
        }
        LauncherUtils.hideOverlay();
        return false;
    }
}
