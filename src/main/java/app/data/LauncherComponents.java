/*
 * Bundles the launcher's shared services. Each construction makes a new HomeDatabaseHelper and
 * takes the AppPrefs singleton as it stands. For AppLoader and MusicPlayer it reuses the static
 * instance, or creates one and publishes it when the field is null, so later constructions share
 * it.
 */
package app.data;

import app.homedb.HomeDatabaseHelper;
import app.songs.MusicPlayer;
import com.misatix.Launcher;

public final class LauncherComponents extends MusicController {

    public final MusicPlayer dock;
    public final HomeDatabaseHelper dataHelper;
    public final AppPrefs settings;
    public final AppLoader widgetManager;

    public LauncherComponents(Launcher launcher) {
        this.dataHelper = new HomeDatabaseHelper(launcher);
        this.settings = AppPrefs.instance;
        final AppLoader wm;
        if (AppLoader.instance != null) {
            wm = AppLoader.instance;
        } else {
            wm = AppLoader.instance = new AppLoader(launcher);
        }
        this.widgetManager = wm;
        final MusicPlayer dock;
        if (MusicPlayer.instance != null) {
            dock = MusicPlayer.instance;
        } else {
            dock = MusicPlayer.instance = new MusicPlayer(launcher);
        }
        this.dock = dock;

    }
}
