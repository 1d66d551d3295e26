package app.data;

/**
 * What hands the launcher to an activity-result callback (Launcher.ConfigProvider).
 */
public interface LauncherHost {
}
