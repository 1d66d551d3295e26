package app.launcher;

import app.data.LauncherUtils;

import com.misatix.AppIconView;
import com.misatix.Launcher;
import com.misatix.RedrawRunnable;

public final class IconLoadTask implements Runnable {
    public final AppIconView view;

    public IconLoadTask(AppIconView view) {
        this.view = view;
    }

    /**
     * Loads the icon on the thread that runs this task. The redraw is posted to the UI thread,
     * because views may only be touched there.
     */
    @Override
    public void run() {
        AppIconView view = this.view;
        view.iconDrawable = LauncherUtils.getAppIcon(view.getContext(), view.item);
        Launcher.instance.runOnUiThread(new RedrawRunnable(view));
    }
}
