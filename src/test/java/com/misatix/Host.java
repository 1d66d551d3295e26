/*
 * Sets up each test as a fresh device: start wipes prefs a previous test left, registers every
 * APPS entry as a launchable activity with install, then builds the Launcher and idles the main
 * looper. Tests call idle after each step to let posted work run.
 */
package com.misatix;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import app.data.AppPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part, as a device does it: installs launcher apps into the package manager and
 * starts the HOME activity, with the prefs a new install has. Background tasks run on the calling thread, so a test sees their
 * results once the main looper is idle.
 */
public final class Host {
    /** package/activity and label of the apps the device holds. */
    public static final String[][] APPS = {
            {"com.android.chrome/.Main", "Chrome"},
            {"com.google.android.gm/.Inbox", "Gmail"},
            {"com.android.camera/.Camera", "Camera"},
            {"com.android.dialer/.Dialer", "Phone"},
            {"com.android.mms/.Messages", "Messages"},
            {"com.android.settings/.Settings", "Settings"},
            {"com.example.notes/.Notes", "notes"},
            {"com.example.radio/.Radio", "2Radio"},
    };

    /**
     * The Application seen by the last start; a different one at the next start means a new test.
     */
    private static Object app;

    private Host() {
    }

    public static void install(String component, String label) {
        // component uses the short form package/.Class, which ComponentName parses.
        ComponentName cn = ComponentName.unflattenFromString(component);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = cn.getPackageName();
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = cn.getPackageName();
        // The label is set on both the application and the activity, so either lookup gives the
        // APPS label.
        pkg.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(pkg);
        ActivityInfo activity = pm.addActivityIfNotPresent(cn);
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = pkg.applicationInfo;
        // Exported with a MAIN/LAUNCHER filter, so a query for launcher activities finds it.
        activity.exported = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
    }

    /** Installs APPS and builds, starts and resumes the Launcher. */
    public static ActivityController<Launcher> start() {
        // Async tasks then run inline when they are executed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Skipped when Launcher.appContext is null, before any Launcher has started, and when the
        // Application is the one from the last start.
        if (Launcher.appContext != null && app != RuntimeEnvironment.getApplication()) {
            // A new test is a new install, but AppPrefs.instance outlives one test's app.
            AppPrefs.instance.getPrefs().edit().clear().commit();
        }
        app = RuntimeEnvironment.getApplication();
        for (String[] app : APPS) {
            install(app[0], app[1]);
        }
        // setup() runs create, start, postCreate and resume and makes the activity visible.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        // Idle so what the start posted has run before the test looks.
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
