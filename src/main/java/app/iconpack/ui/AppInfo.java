/*
 * Plain data holder for an app's label, its package, class and xml names, and its icon.
 */
package app.iconpack.ui;

import android.graphics.drawable.Drawable;

public final class AppInfo {
    public String label;
    public String packageName;
    public String className;
    public String xmlName;
    public Drawable icon;
}
