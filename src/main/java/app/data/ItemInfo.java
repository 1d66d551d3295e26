/*
 * Describes one launcher item: its type, grid cell, span and size, offsets, the component it
 * launches, a title, a colour and an optional child list. Identity is the random UUID set at
 * construction, so two items are equal only when they share that id, whatever their other fields
 * hold.
 */
package app.data;

import com.misatix.Launcher;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class ItemInfo {
    public int offsetX = 0;
    public int offsetY = 0;
    public int itemType;
    public int order;
    public int spanX, spanY;
    public int width = 1, height = 1;
    public int cellX, cellY;
    public String componentName, packageName, activityName, uuid, title, color;
    // "activity##package", the key DefaultAppsLoader matches installed apps by.
    public String uniqueName;
    public boolean locked, visible;
    public List<ItemInfo> children;

    public ItemInfo() {
        this.uuid = UUID.randomUUID().toString();
        this.title = "";
    }

    /**
     * Builds an item of type 3, square at the launcher's default span, with an empty children
     * list.
     */
    public static ItemInfo newEmptyItem() {
        ItemInfo info = new ItemInfo();
        info.itemType = 3;
        info.title = "";
        info.width = Launcher.instance.defaultSpan;
        info.height = info.width;
        info.color = "FF00FF";
        info.children = new ArrayList();
        return info;
    }

    /**
     * Builds an item of type 2 for a "package/activity" string, square at the default span;
     * children stays null.
     */
    public static ItemInfo newItem(String cn, String t, String c) {
        ItemInfo info = new ItemInfo();
        info.itemType = 2;
        info.title = t;
        info.width = Launcher.instance.defaultSpan;
        info.height = info.width;
        info.setComponentName(cn);
        info.color = c;
        return info;
    }

    public final void setComponentName(String cn) {
        this.componentName = cn;
        if (cn != null) {
            // "com.a/com.a.Main" sets packageName com.a and activityName com.a.Main. With no
            // slash, activityName keeps its old value, which is null on a new item, so uniqueName
            // becomes "null##com.a".
            String[] parts = cn.split("/");
            if (parts.length > 0) {
                this.packageName = parts[0];
            }
            if (parts.length > 1) {
                this.activityName = parts[1];
            }
            this.uniqueName = this.activityName + "##" + this.packageName;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ItemInfo) {
            ItemInfo other = (ItemInfo) obj;
            return this.uuid.equals(other.uuid);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.uuid.hashCode();
    }
}
