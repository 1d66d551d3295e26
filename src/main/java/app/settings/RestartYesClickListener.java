/*
 * Unlike the other popup listeners, it holds no page: it hides the launcher overlay and then
 * restarts.
 */
package app.settings;

import android.view.View;

import com.misatix.Launcher;

import app.data.LauncherUtils;

public final class RestartYesClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        LauncherUtils.hideOverlay();
        Launcher.instance.restartLauncher();
    }
}
