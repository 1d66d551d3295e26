/*
 * Produces two SQL INSERT statements as text, plus a set of constant settings, for a layout built
 * on DefaultAppsLoader. getSubtitle writes four widget rows (Calendar, Digital Clock, Weather,
 * Google) into the widget table. getTitle writes the same four rows into the home table, then the
 * first eight entries of buildDefaultApps, placed from a start row four above the launcher's last
 * row. No fields are kept, so each call rebuilds its statement from scratch. getTitle depends on
 * Launcher.instance being set and on buildDefaultApps returning at least eight items.
 */
package app.layout;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.util.RectUtils;
import com.misatix.Launcher;

import java.util.List;

public final class CalendarClockLayout extends DefaultAppsLoader
{
    @Override
    public final void prepare() {}

    @Override
    public final void refresh() {}

    @Override
    public final void save() {}

    @Override
    public final void reset() {}

    @Override
    public final String getLabel()
    {
        return "com.lw.misatix";
    }

    @Override
    public final String getSubtitle()
    {
        // A ", " is appended between rows but never after the last one, so any widget added here
        // needs its own separator in front of it or the VALUES list becomes invalid SQL.
        StringBuilder builder = new StringBuilder("INSERT INTO widget (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
        LauncherUtils.appendWidget(builder, 1, 1, "Calendar", 14, 7, 415, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 8, "Digital Clock", 12, 5, 115, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 13, "Weather", 14, 3, 315, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 17, "Google", 8, 2, 715, 2);
        return builder.toString();
    }

    @Override
    public final String getTitle()
    {
        // Index 7 is read, so the list must hold at least eight apps, or get throws
        // IndexOutOfBoundsException.
        List<ItemInfo> apps = buildDefaultApps();
        StringBuilder builder = new StringBuilder("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
        // Read straight from the static Launcher.instance, so if that field is null this line
        // throws NullPointerException.
        int lastRow = Launcher.instance.rowCount - 1;
        LauncherUtils.appendWidget(builder, 1, 1, "Calendar", 14, 7, 415, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 8, "Digital Clock", 12, 5, 115, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 13, "Weather", 14, 3, 315, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 17, "Google", 8, 2, 715, 2);
        builder.append(", ");
        // Worked example: with rowCount 12, lastRow is 11 and start is 7, so the first app goes in
        // at row argument 7, and the trailing argument then falls by 3 per call, from -3 to -21.
        int start = lastRow - 4;
        // each call appends one app row and yields the position of the next one
        int y = RectUtils.appendAppAndAdvance(builder, 1, start + 0, apps.get(0), "1BA1E2", ", ", start, -3);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(1), "1BA1E2", ", ", start, -6);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(2), "1BA1E2", ", ", start, -9);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(3), "1BA1E2", ", ", start, -12);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(4), "1BA1E2", ", ", start, -15);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(5), "1BA1E2", ", ", start, -18);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(6), "1BA1E2", ", ", start, -21);
        // The eighth app goes through appendApp with no separator after it, which closes the
        // VALUES list.
        LauncherUtils.appendApp(builder, 1, y, apps.get(7), "1BA1E2");
        return builder.toString();
    }

    @Override
    public final String getIconName()
    {
        return "FFFFFF";
    }

    @Override
    public final String getActivityName()
    {
        return "ffffff";
    }

    @Override
    public final String getPackageName()
    {
        return "D3D3D3";
    }

    @Override
    public final int getSlotIndex()
    {
        return 111;
    }

    @Override
    public final boolean isEnabled()
    {
        return false;
    }

    @Override
    public final float getIconScale()
    {
        return .3f;
    }

    /**
     * Column and row counts are both the constant 7; they do not follow
     * Launcher.instance.rowCount, which is what getTitle uses to place the apps.
     */
    @Override
    public final int getColumnCount()
    {
        return 7;
    }

    @Override
    public final int getRowCount()
    {
        return 7;
    }

    @Override
    public final float getTextScale()
    {
        return 0.3f;
    }

    @Override
    public final float getPadding()
    {
        return 0f;
    }
}
