/*
 * Builds SQL text and constant settings for a layout with only Date and Weather widgets and nine
 * apps. getSubtitle writes the two widgets into the widget table. getTitle writes them into the
 * home table, then places the first nine entries of buildDefaultApps starting four rows above the
 * launcher's last row. Nothing is stored between calls. getTitle depends on Launcher.instance and
 * on buildDefaultApps returning at least nine items.
 */
package app.layout;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.util.RectUtils;
import com.misatix.Launcher;

import java.util.List;

public final class DateWeatherCompactLayout extends DefaultAppsLoader
{
    /**
     * All four void overrides are empty, so nothing has to run before the statement builders.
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
        // Only two widget rows are written, each ending in 4, where getTitle ends the same rows in
        // 2.
        StringBuilder builder = new StringBuilder("INSERT INTO widget (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
        LauncherUtils.appendWidget(builder, 1, 0, "Date", 14, 8, 418, 4);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 8, "Weather", 14, 4, 318, 4);
        return builder.toString();
    }

    @Override
    public final String getTitle()
    {
        List<ItemInfo> apps = buildDefaultApps();
        StringBuilder builder = new StringBuilder("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
        int lastRow = Launcher.instance.rowCount - 1;
        LauncherUtils.appendWidget(builder, 1, 0, "Date", 14, 8, 418, 2);
        builder.append(", ");
        LauncherUtils.appendWidget(builder, 1, 8, "Weather", 14, 4, 318, 2);
        builder.append(", ");
        // With rowCount 12, lastRow is 11 and start is 7; eight advancing calls follow, one more
        // than in the sibling layouts, so the trailing argument reaches -24.
        int start = lastRow - 4;
        // each call appends one app row and yields the position of the next one
        int y = RectUtils.appendAppAndAdvance(builder, 1, start + 0, apps.get(0), "1BA1E2", ", ", start, -3);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(1), "1BA1E2", ", ", start, -6);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(2), "1BA1E2", ", ", start, -9);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(3), "1BA1E2", ", ", start, -12);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(4), "1BA1E2", ", ", start, -15);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(5), "1BA1E2", ", ", start, -18);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(6), "1BA1E2", ", ", start, -21);
        y = RectUtils.appendAppAndAdvance(builder, 1, y, apps.get(7), "1BA1E2", ", ", start, -24);
        // Index 8 is read here, so buildDefaultApps must return at least nine items or get throws
        // IndexOutOfBoundsException.
        LauncherUtils.appendApp(builder, 1, y, apps.get(8), "1BA1E2");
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
        return "5a805f";
    }

    @Override
    public final String getPackageName()
    {
        return "D3D3D3";
    }

    @Override
    public final int getSlotIndex()
    {
        return 114;
    }

    @Override
    public final boolean isEnabled()
    {
        return false;
    }

    @Override
    public final float getIconScale()
    {
        return 0.15f;
    }

    /**
     * Column and row counts are both 1, and neither changes with Launcher.instance.rowCount.
     */
    @Override
    public final int getColumnCount()
    {
        return 1;
    }

    @Override
    public final int getRowCount()
    {
        return 1;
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
