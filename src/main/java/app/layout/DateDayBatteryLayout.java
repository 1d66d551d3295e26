/*
 * Builds SQL text and constant settings for a layout with Date, Digital Clock, Day, Weather and
 * Battery widgets. getSubtitle inserts all five into the widget table. getTitle inserts them into
 * the home table with different numbers, places Battery relative to the launcher's last row, and
 * then appends eight apps from buildDefaultApps. No fields are shared, so each call stands alone.
 * getTitle needs Launcher.instance to be set and at least eight default apps.
 */
package app.layout;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.util.RectUtils;
import com.misatix.Launcher;

import java.util.List;

public final class DateDayBatteryLayout extends DefaultAppsLoader
{
    /**
     * prepare, refresh, save and reset are empty, so nothing is cached between calls to the
     * statement builders.
     */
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
        // Compared with getTitle, Digital Clock, Day and Weather here have a second integer 10
        // higher (10, 13, 17 versus 0, 3, 7), Date's fifth argument is 10 instead of 24, and
        // Battery sits at a fixed 23 instead of lastRow - 6.
        StringBuilder builder = new StringBuilder("INSERT INTO widget (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
        LauncherUtils.appendWidget(builder, 20, 0, "Date", 3, 10, 503, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 12, 10, "Digital Clock", 8, 3, 103, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 8, 13, "Day", 12, 4, 403, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 17, "Weather", 19, 6, 303, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 15, 23, "Battery", 3, 6, 3, 2);
        return builder.toString();
    }

    @Override
    public final String getTitle()
    {
        List<ItemInfo> apps = buildDefaultApps();
        StringBuilder builder = new StringBuilder("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
        // Both the Battery row and the app start depend on this value, so a null Launcher.instance
        // throws NullPointerException here.
        int lastRow = Launcher.instance.rowCount - 1;
        LauncherUtils.appendWidget(builder, 20, 0, "Date", 3, 24, 503, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 12, 0, "Digital Clock", 8, 3, 103, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 8, 3, "Day", 12, 4, 403, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 7, "Weather", 19, 6, 303, 2);
        builder.append(", ");
        // Offset from the last row by its own height argument of 6, so Battery follows the grid
        // height. It sits in column 15, left of Date, away from the apps at column 1.
        LauncherUtils.appendWidget(builder, 15, lastRow - 6, "Battery", 3, 6, 3, 2);
        builder.append(", ");
        // Worked example: with rowCount 10, lastRow is 9, Battery gets row argument 3 and start is
        // 5, so the first app uses 5, and the trailing argument falls from -3 to -21.
        int start = lastRow - 4;
        // each call appends one app row and yields the position of the next one
        int y = RectUtils.appendAppAndAdvance(builder, 1, start + 0, apps.get(0), "1BA1E2", ", ", start, -3);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(1), "1BA1E2", ", ", start, -6);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(2), "1BA1E2", ", ", start, -9);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(3), "1BA1E2", ", ", start, -12);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(4), "1BA1E2", ", ", start, -15);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(5), "1BA1E2", ", ", start, -18);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(6), "1BA1E2", ", ", start, -21);
        // Index 7 is the last one read, so fewer than eight default apps throws
        // IndexOutOfBoundsException; no separator follows this final row.
        LauncherUtils.appendApp(builder, 1, y, apps.get(7), "1BA1E2");
        return builder.toString();
    }

    @Override
    public final String getIconName()
    {
        return "000000";
    }

    @Override
    public final String getActivityName()
    {
        return "FFFFFF";
    }

    @Override
    public final String getPackageName()
    {
        return "5A5A5A";
    }

    @Override
    public final int getSlotIndex()
    {
        return 5;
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
     * Column and row counts are both the constant 10, independent of Launcher.instance.rowCount.
     */
    @Override
    public final int getColumnCount()
    {
        return 10;
    }

    @Override
    public final int getRowCount()
    {
        return 10;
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
