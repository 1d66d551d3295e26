package app.iconpack.ui;

import android.graphics.drawable.Drawable;

/**
 * Holds an icon pack's label, package name, xml name and icon. All fields start null.
 */
public final class AppInfo {
    public String label;
    public String packageName;
    public String xmlName;
    public Drawable icon;
}
