/*
 * Produces SQL text and fixed settings for a layout with Date, Weather and Digital Clock widgets.
 * getSubtitle writes those three rows into the widget table. getTitle writes them into the home
 * table, then adds eight apps from buildDefaultApps counted back from the launcher's last row. No
 * state is held. getTitle requires Launcher.instance to be set and at least eight default apps.
 */
package app.layout;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.util.RectUtils;
import com.misatix.Launcher;

import java.util.List;

public final class DateWeatherClockLayout extends DefaultAppsLoader
{
    /**
     * The void overrides are empty, so the class carries no state between calls.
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
        return "SYSTEM";
    }

    @Override
    public final String getSubtitle()
    {
        // Apart from the last argument being 4 here and 2 in getTitle, the Digital Clock row
        // passes 4 and 2 where getTitle passes 8 and 3, so the two statements differ for that
        // widget.
        StringBuilder builder = new StringBuilder("INSERT INTO widget (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
        LauncherUtils.appendWidget(builder, 1, 0, "Date", 14, 8, 401, 4);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 8, "Weather", 13, 5, 301, 4);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 13, "Digital Clock", 4, 2, 101, 4);
        return builder.toString();
    }

    @Override
    public final String getTitle()
    {
        List<ItemInfo> apps = buildDefaultApps();
        StringBuilder builder = new StringBuilder("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
        int lastRow = Launcher.instance.rowCount - 1;
        LauncherUtils.appendWidget(builder, 1, 0, "Date", 14, 8, 401, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 8, "Weather", 13, 5, 301, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 13, "Digital Clock", 8, 3, 101, 2);
        builder.append(", ");
        // Start equals the last row and the first app sits 3 above it: with rowCount 8, start is
        // 7, the first row argument is 4, and the trailing argument runs from -6 to -24.
        int start = lastRow;
        // each call appends one app row and yields the position of the next one
        int y = RectUtils.appendAppAndAdvance(builder, 1, start - 3, apps.get(0), "1BA1E2", ", ", start, -6);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(1), "1BA1E2", ", ", start, -9);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(2), "1BA1E2", ", ", start, -12);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(3), "1BA1E2", ", ", start, -15);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(4), "1BA1E2", ", ", start, -18);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(5), "1BA1E2", ", ", start, -21);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(6), "1BA1E2", ", ", start, -24);
        // apps.get(7) needs at least eight default apps or throws IndexOutOfBoundsException; with
        // no separator after it, this row ends the VALUES list.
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
        return 2;
    }

    /**
     * Returns true; the other getters are plain constants that do not depend on the launcher's row
     * count.
     */
    @Override
    public final boolean isEnabled()
    {
        return true;
    }

    @Override
    public final float getIconScale()
    {
        return 0f;
    }

    @Override
    public final int getColumnCount()
    {
        return 4;
    }

    @Override
    public final int getRowCount()
    {
        return 4;
    }

    @Override
    public final float getTextScale()
    {
        return 0.15f;
    }

    @Override
    public final float getPadding()
    {
        return 0.05f;
    }
}
