package app.launcher;

import android.view.View;

import app.data.LauncherUtils;

import com.misatix.Launcher;

import launcher.widgetpicker.WidgetPickerPage;

public final class WidgetClickListener implements View.OnClickListener {
    public final Launcher launcher;


    public WidgetClickListener(Launcher launcher) {
        this.launcher = launcher;
    }


    /**
     * Leaves edit mode first, then shows a freshly built widget picker page as an overlay tagged
     * WIDGET.
     */
    @Override
    public final void onClick(View view) {
        this.launcher.exitEditMode();
        LauncherUtils.showOverlay(new WidgetPickerPage().buildView(), "WIDGET");
    }
}
