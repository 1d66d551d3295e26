/*
 * Click handler with no owner that only forwards to the launcher's back handling.
 */
package app.lock;

import android.view.View;

import com.misatix.Launcher;

public final class HomeListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        Launcher.instance.handleBack();
    }
}
