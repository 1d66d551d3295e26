package app.launcher;

import com.misatix.Launcher;
import com.misatix.LauncherBaseView;

import app.popup.PopupAdapter;

/**
 * Popup listener that keeps only the view it was created for.
 */
public final class ViewAttachListener implements PopupAdapter.Listener {
    public final LauncherBaseView view;


    public ViewAttachListener(LauncherBaseView view, Launcher launcher) {
        this.view = view;
    }
}
