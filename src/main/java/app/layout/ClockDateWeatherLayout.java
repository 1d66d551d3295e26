/*
 * Builds SQL text and fixed settings for a layout with Digital Clock, Date, Weather and Battery
 * widgets. getSubtitle inserts those four rows into the widget table. getTitle inserts them into
 * the home table and then adds eight apps from buildDefaultApps, counted back from the launcher's
 * last row. Nothing is stored between calls. getTitle needs Launcher.instance to be set and
 * buildDefaultApps to return at least eight items.
 */
package app.layout;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.util.RectUtils;
import com.misatix.Launcher;

import java.util.List;

public final class ClockDateWeatherLayout extends DefaultAppsLoader
{
    /**
     * The four void overrides are empty, so this class holds no state and each statement is
     * rebuilt on every call.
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
        // These widget rows pass 4 as their last argument, where getTitle passes 2 for the same
        // widgets; every other argument matches, so position edits must be made in both methods.
        StringBuilder builder = new StringBuilder("INSERT INTO widget (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
        LauncherUtils.appendWidget(builder, 1, 0, "Digital Clock", 16, 8, 102, 4);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 8, "Date", 12, 4, 402, 4);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 12, "Weather", 12, 4, 302, 4);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 16, "Battery", 12, 4, 2, 4);
        return builder.toString();
    }

    @Override
    public final String getTitle()
    {
        List<ItemInfo> apps = buildDefaultApps();
        StringBuilder builder = new StringBuilder("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
        // Taken from the running launcher rather than from getRowCount, which is fixed at 7; a
        // null Launcher.instance makes this throw NullPointerException.
        int lastRow = Launcher.instance.rowCount - 1;
        LauncherUtils.appendWidget(builder, 1, 0, "Digital Clock", 16, 8, 102, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 8, "Date", 12, 4, 402, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 12, "Weather", 12, 4, 302, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 16, "Battery", 12, 4, 2, 2);
        builder.append(", ");
        // Start here is the last row itself, and the first app is placed 3 above it: with rowCount
        // 12, start is 11, the first row argument is 8, and the trailing argument runs from -6 to
        // -24.
        int start = lastRow;
        // each call appends one app row and yields the position of the next one
        int y = RectUtils.appendAppAndAdvance(builder, 1, start - 3, apps.get(0), "1BA1E2", ", ", start, -6);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(1), "1BA1E2", ", ", start, -9);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(2), "1BA1E2", ", ", start, -12);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(3), "1BA1E2", ", ", start, -15);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(4), "1BA1E2", ", ", start, -18);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(5), "1BA1E2", ", ", start, -21);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(6), "1BA1E2", ", ", start, -24);
        // apps.get(7) is the highest index read, so fewer than eight default apps throws
        // IndexOutOfBoundsException; no separator follows, which ends the VALUES list.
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
        return 4;
    }

    /**
     * Returns true, unlike several sibling layouts; the remaining getters are plain constants that
     * do not depend on launcher state.
     */
    @Override
    public final boolean isEnabled()
    {
        return true;
    }

    @Override
    public final float getIconScale()
    {
        return .3f;
    }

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
