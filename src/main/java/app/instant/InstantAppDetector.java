/*
 * Answers whether the app runs as an instant app and caches one answer per application context.
 * The method is synchronized, so the cached context and result are read and written together.
 */
package app.instant;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

public final class InstantAppDetector {

  public static synchronized boolean isInstantApp2(Context context) {
    Context applicationContext = context.getApplicationContext();

    if (cachedContext != null && cachedResult != null && cachedContext == applicationContext) {
      return (boolean) cachedResult;
    }

    // Cleared first. On O and later the package manager gives the answer; before that, the answer
    // is whether the instant-apps runtime class loads.
    cachedResult = null;

    // Check for existence of the InstantAppsRuntime class during runtime

    if (PlatformVersion.isAtLeastO()) {
      cachedResult = applicationContext.getPackageManager().isInstantApp();
    } else {
      try {
        context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
        cachedResult = true;
      } catch (ClassNotFoundException e) {
        cachedResult = false;
      }
    }
    cachedContext = applicationContext;

    return (boolean) cachedResult;
  }


  public static Context cachedContext;
  public static Boolean cachedResult;
}
