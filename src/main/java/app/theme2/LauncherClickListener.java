/*
 * Routes a tap to the launcher's shared back handling, which is the same call
 * ThemeListPage.isActive makes.
 */
package app.theme2;

import android.view.View;

import com.misatix.Launcher;

public final class LauncherClickListener implements View.OnClickListener {
    public final ThemeListPage listPage;

    public LauncherClickListener(ThemeListPage listPage) {
        this.listPage = listPage;
    }

    @Override
    public final void onClick(View view) {
        Launcher.instance.handleBack();
    }
}
