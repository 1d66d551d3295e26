/*
 * Holds process-wide static state: two boolean flags that start false, a string-to-integer map
 * left null until assigned, and the two storage permission names.
 */
package app.data;

import java.util.HashMap;

public final class AppConstants {
    public static boolean loaded = false;
    public static boolean useIosIcons = false;
    public static HashMap<String, Integer> indexMap;
    public static final String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
}
