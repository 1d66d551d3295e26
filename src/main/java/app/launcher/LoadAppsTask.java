package app.launcher;

import app.data.LauncherUtils;

import com.misatix.AppIconView;
import com.misatix.InvalidateRunnable;
import com.misatix.Launcher;

public final class LoadAppsTask implements Runnable {
    public final AppIconView view;

    public LoadAppsTask(AppIconView view) {
        this.view = view;
    }

    /**
     * subIcons is appended to and never cleared, so each run adds one icon per child. Invalidation
     * is then posted to the UI thread.
     */
    @Override
    public void run() {
        AppIconView view = this.view;
        for (int i = 0; i < view.item.children.size(); i++) {
            view.subIcons.add(LauncherUtils.getAppIcon(view.getContext(), view.item.children.get(i)));
        }
        Launcher.instance.runOnUiThread(new InvalidateRunnable(view));
    }
}
