/*
 * Back-arrow handler for the widget category picker: it reapplies the system bar theme that
 * matches the launcher's status-bar text setting, then passes a back action to the launcher.
 */
package launcher.widgetpicker;

import android.view.View;

import com.misatix.Launcher;

import app.data.LauncherUtils;

public final class RefreshClickListener implements View.OnClickListener {
    public final WidgetPickerPage page;

    @Override
    public final void onClick(View view) {
        Launcher launcher = Launcher.instance;
        LauncherUtils.setSystemBarsTheme(launcher, launcher.isStatusBarTextDark());
        Launcher.instance.handleBack();
    }

    public RefreshClickListener(WidgetPickerPage widgetPickerPage) {
        this.page = widgetPickerPage;
    }
}
