/*
 * Supplies SQL text and constant settings for a layout with Date, Digital Clock, Weather and
 * Google widgets. getSubtitle writes the four widgets into the widget table. getTitle writes them
 * into the home table, followed by the first eight apps from buildDefaultApps, starting four rows
 * above the launcher's last row. No state is kept, so call order does not matter. getTitle does
 * rely on Launcher.instance and on at least eight default apps.
 */
package app.layout;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.util.RectUtils;
import com.misatix.Launcher;

import java.util.List;

public final class DateClockLayout extends DefaultAppsLoader
{
    /**
     * All four void overrides do nothing, so there is no setup step before the statement builders.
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
        // The widget table rows end in 4 where getTitle ends the same rows in 2, and Google alone
        // starts with 2 instead of 1 in both methods.
        StringBuilder builder = new StringBuilder("INSERT INTO widget (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
        LauncherUtils.appendWidget(builder, 1, 0, "Date", 16, 8, 416, 4);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 8, "Digital Clock", 6, 2, 116, 4);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 10, "Weather", 16, 5, 316, 4);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 2, 15, "Google", 6, 2, 716, 4);
        return builder.toString();
    }

    @Override
    public final String getTitle()
    {
        List<ItemInfo> apps = buildDefaultApps();
        StringBuilder builder = new StringBuilder("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
        // If Launcher.instance is null, this dereference throws NullPointerException before any
        // app row is written.
        int lastRow = Launcher.instance.rowCount - 1;
        LauncherUtils.appendWidget(builder, 1, 0, "Date", 16, 8, 416, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 8, "Digital Clock", 6, 2, 116, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 10, "Weather", 16, 5, 316, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 2, 15, "Google", 6, 2, 716, 2);
        builder.append(", ");
        // With rowCount 8, lastRow is 7 and start is 3, so the first app uses row argument 3, and
        // the trailing argument steps by -3 per call, from -3 to -21.
        int start = lastRow - 4;
        // each call appends one app row and yields the position of the next one
        int y = RectUtils.appendAppAndAdvance(builder, 1, start + 0, apps.get(0), "1BA1E2", ", ", start, -3);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(1), "1BA1E2", ", ", start, -6);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(2), "1BA1E2", ", ", start, -9);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(3), "1BA1E2", ", ", start, -12);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(4), "1BA1E2", ", ", start, -15);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(5), "1BA1E2", ", ", start, -18);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(6), "1BA1E2", ", ", start, -21);
        // Reading index 7 requires buildDefaultApps to return at least eight items, otherwise get
        // throws IndexOutOfBoundsException.
        LauncherUtils.appendApp(builder, 1, y, apps.get(7), "1BA1E2");
        return builder.toString();
    }

    @Override
    public final String getIconName()
    {
        return "ffffff";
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
        return 112;
    }

    @Override
    public final boolean isEnabled()
    {
        return false;
    }

    /**
     * Icon scale 0, text scale 0.15 and padding 0.05 are fixed values; nothing here derives them
     * from the grid size.
     */
    @Override
    public final float getIconScale()
    {
        return 0f;
    }

    /**
     * Columns and rows are both 4 and stay constant regardless of the launcher's own rowCount.
     */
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
