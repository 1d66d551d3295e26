/*
 * Thin wrapper over the stored context's PackageManager for label, application and package
 * lookups, each of which throws NameNotFoundException for an unknown package. It also checks
 * whether the current Binder caller is an instant app.
 */
package app.instant;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import com.google.android.gms.common.util.PlatformVersion;

public final class PackageQuery {

  public PackageQuery(Context context) {
    this.context = context;
  }


  public final CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
    return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
  }


  public final ApplicationInfo getAppInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
    return context.getPackageManager().getApplicationInfo(packageName, flags);
  }



  public final PackageInfo getPackageInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException {
    return context.getPackageManager().getPackageInfo(packageName, flags);
  }


  /**
   * A caller with this process's UID gets the cached InstantAppDetector answer. Otherwise, on O
   * and later, the caller's UID is mapped to a package name and that package is checked. An
   * unmapped UID or an older platform yields false.
   */
  public final boolean isCallerInstantApp() {
    if (Binder.getCallingUid() == android.os.Process.myUid()) {
      return InstantAppDetector.isInstantApp2(context);
    }

    if (PlatformVersion.isAtLeastO()) {
      String packageName = context.getPackageManager().getNameForUid(Binder.getCallingUid());
      if (packageName != null) {
        return context.getPackageManager().isInstantApp(packageName);
      }
    }

    return false;
  }




  public final Context context;
}
