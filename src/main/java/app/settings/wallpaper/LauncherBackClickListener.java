/*
 * Click handler that always forwards to the launcher's back handling, whichever view was clicked.
 */
package app.settings.wallpaper;

import android.view.View;

import com.misatix.Launcher;

public final class LauncherBackClickListener
        implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        Launcher.instance.handleBack();
    }
}
