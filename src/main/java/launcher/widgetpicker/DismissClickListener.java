/*
 * Closes the category widget list when its back arrow is tapped: it reapplies the system bar theme
 * from the launcher's current status-bar text setting, then passes a back action to the launcher.
 */
package launcher.widgetpicker;

import android.view.View;

import com.misatix.Launcher;

import app.data.LauncherUtils;

public final class DismissClickListener implements View.OnClickListener {
    public final WidgetCategoryView panel;

    @Override
    public final void onClick(View view) {
        Launcher launcher = Launcher.instance;
        LauncherUtils.setSystemBarsTheme(launcher, launcher.isStatusBarTextDark());
        Launcher.instance.handleBack();
    }

    public DismissClickListener(WidgetCategoryView widgetCategoryView) {
        this.panel = widgetCategoryView;
    }
}
