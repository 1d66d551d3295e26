/*
 * Click handler that hides the launcher overlay and restarts the launcher through the shared
 * Launcher.instance; its LauncherGestureHandler owner is only null-checked, so one built with a
 * null owner throws on every click.
 */
package app.grid;

import android.view.View;

import com.misatix.Launcher;

import java.util.Objects;

import app.data.LauncherUtils;

public final class ClickActionListener implements View.OnClickListener {
    public final LauncherGestureHandler owner;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(this.owner);
        LauncherUtils.hideOverlay();
        Launcher stubLauncher = Launcher.instance;
        stubLauncher.restartLauncher();
    }

    public ClickActionListener(LauncherGestureHandler launcherGestureHandler) {
        this.owner = launcherGestureHandler;
    }
}
