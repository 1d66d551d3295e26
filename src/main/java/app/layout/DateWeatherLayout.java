/*
 * Supplies SQL text and fixed settings for a layout with Date, Digital Clock, Weather and Google
 * widgets. getSubtitle inserts the four rows into the widget table. getTitle inserts them into the
 * home table and then the first eight apps from buildDefaultApps, starting four rows above the
 * launcher's last row. No fields are shared, so calls can come in any order. getTitle does need
 * Launcher.instance to be set and at least eight default apps.
 */
package app.layout;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.util.RectUtils;
import com.misatix.Launcher;

import java.util.List;

public final class DateWeatherLayout extends DefaultAppsLoader
{
    /**
     * prepare, refresh, save and reset do nothing, so each statement is rebuilt in full on every
     * call.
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
        // These rows end in 4 where getTitle ends the same widgets in 2; every other argument is
        // the same in both methods.
        StringBuilder builder = new StringBuilder("INSERT INTO widget (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
        LauncherUtils.appendWidget(builder, 1, 0, "Date", 16, 6, 417, 4);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 6, "Digital Clock", 12, 2, 117, 4);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 8, "Weather", 16, 4, 317, 4);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 12, "Google", 8, 2, 717, 4);
        return builder.toString();
    }

    @Override
    public final String getTitle()
    {
        List<ItemInfo> apps = buildDefaultApps();
        StringBuilder builder = new StringBuilder("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
        // A null Launcher.instance makes this line throw NullPointerException before any app is
        // placed.
        int lastRow = Launcher.instance.rowCount - 1;
        LauncherUtils.appendWidget(builder, 1, 0, "Date", 16, 6, 417, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 6, "Digital Clock", 12, 2, 117, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 8, "Weather", 16, 4, 317, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 12, "Google", 8, 2, 717, 2);
        builder.append(", ");
        // Worked example: with rowCount 14, lastRow is 13 and start is 9, so the first app uses
        // row argument 9, and the trailing argument steps from -3 down to -21.
        int start = lastRow - 4;
        // each call appends one app row and yields the position of the next one
        int y = RectUtils.appendAppAndAdvance(builder, 1, start + 0, apps.get(0), "1BA1E2", ", ", start, -3);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(1), "1BA1E2", ", ", start, -6);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(2), "1BA1E2", ", ", start, -9);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(3), "1BA1E2", ", ", start, -12);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(4), "1BA1E2", ", ", start, -15);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(5), "1BA1E2", ", ", start, -18);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(6), "1BA1E2", ", ", start, -21);
        // The last app read is index 7, so fewer than eight default apps throws
        // IndexOutOfBoundsException; no separator follows this row.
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
        return "000000";
    }

    @Override
    public final String getPackageName()
    {
        return "5A5A5A";
    }

    @Override
    public final int getSlotIndex()
    {
        return 113;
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
     * Columns and rows are both the constant 5, separate from the launcher rowCount that getTitle
     * uses to place apps.
     */
    @Override
    public final int getColumnCount()
    {
        return 5;
    }

    @Override
    public final int getRowCount()
    {
        return 5;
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
