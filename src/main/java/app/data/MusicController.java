/*
 * Static accessors for launcher-wide singletons. The loader and player are built from
 * Launcher.instance on first call, so that field must be set before either is first requested.
 */
package app.data;

import app.songs.MusicPlayer;
import com.misatix.Launcher;

/**
 * Reaches the launcher's shared objects (LauncherComponents holds them). The loader and player are
 * created on first use, as LauncherComponents does.
 */
public abstract class MusicController {
    /**
     * Creates nothing; it returns whatever AppPrefs.instance currently holds.
     */
    public static AppPrefs getPrefs() {
        return AppPrefs.instance;
    }

    public static AppLoader getAppLoader() {
        if (AppLoader.instance == null) {
            AppLoader.instance = new AppLoader(Launcher.instance);
        }
        return AppLoader.instance;
    }

    public static MusicPlayer getPlayer() {
        if (MusicPlayer.instance == null) {
            MusicPlayer.instance = new MusicPlayer(Launcher.instance);
        }
        return MusicPlayer.instance;
    }
}
