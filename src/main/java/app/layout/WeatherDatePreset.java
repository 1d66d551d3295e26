/*
 * Describes a layout preset with two widgets and eight entries. getTitle builds a home-table
 * INSERT with the widgets at fixed values and the entries positioned from
 * Launcher.instance.rowCount. getSubtitle builds a widget-table INSERT of the same two widgets, in
 * reverse order and with 4 as the final argument.
 */
package app.layout;

import com.misatix.Launcher;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.util.RectUtils;

import java.util.List;

public final class WeatherDatePreset extends DefaultAppsLoader {

    @Override
    public final String getLabel() {
        return "com.lw.misatix";
    }
    @Override
    public final String getActivityName() {
        return "a4102a";
    }
    @Override
    public final String getPackageName() {
        return "5A5A5A";
    }
    @Override
    public final int getSlotIndex() {
        return 86;
    }
    @Override
    public final boolean isEnabled() {
        return false;
    }
    @Override
    public final float getPadding() {
        return 0f;
    }
    @Override
    public final float getTextScale() {
        return 0.3f;
    }
    @Override
    public final int getColumnCount() {
        return 5;
    }
    @Override
    public final int getRowCount() {
        return 5;
    }
    @Override
    public final float getIconScale() {
        return 0.3f;
    }
    @Override
    public final String getIconName() {
        return "FFFFFF";
    }
    @Override
    public final void save() {}
    @Override
    public final void reset() {}
    @Override
    public final void prepare() {}
    @Override
    public final void refresh() {}

    @Override
    public final String getTitle() {
        // Eight items, indices 0 to 7, are read; a shorter list makes get throw
        // IndexOutOfBoundsException.
        List<ItemInfo> defaultApps = buildDefaultApps();
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color)" +
                " VALUES");
        int startPosition = Launcher.instance.rowCount - 1;
        // The second widget's third argument, 12, equals the first widget's 0 plus its sixth
        // argument of 12.
        LauncherUtils.appendWidgetInsertValues(builder, 1, 0, "Weather", 12, 12,
                311, 2);
        builder.append(", ");
        LauncherUtils.appendWidgetInsertValues(builder, 1, 12, "Date", 12, 4,
                411, 2);
        builder.append(", ");
        // startPosition is not reduced by 4 in this preset, so with rowCount 20 it stays 19 and
        // the first position is 16.
        int position = startPosition - 3;
        // Each returned position feeds the next call, so the order matters; the last argument
        // falls by 3 from -6 to -24, continuing from the -3 used for the first position.
        position = RectUtils.appendItemAt(builder, 1, position, defaultApps.get(0), "1BA1E2", ", ", startPosition, -6);
        position = RectUtils.appendItemAt(builder, 1, position, defaultApps.get(1), "1BA1E2", ", ", startPosition, -9);
        position = RectUtils.appendItemAt(builder, 1, position, defaultApps.get(2), "1BA1E2", ", ", startPosition, -12);
        position = RectUtils.appendItemAt(builder, 1, position, defaultApps.get(3), "1BA1E2", ", ", startPosition, -15);
        position = RectUtils.appendItemAt(builder, 1, position, defaultApps.get(4), "1BA1E2", ", ", startPosition, -18);
        position = RectUtils.appendItemAt(builder, 1, position, defaultApps.get(5), "1BA1E2", ", ", startPosition, -21);
        position = RectUtils.appendItemAt(builder, 1, position, defaultApps.get(6), "1BA1E2", ", ", startPosition, -24);
        // The last entry has no separator and nothing follows it, which ends the VALUES list.
        LauncherUtils.appendItemInsertValues(builder, 1, position, defaultApps.get(7), "1BA1E2");
        return builder.toString();
    }

    @Override
    public final String getSubtitle() {
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO widget (id, type, label, x, y, data, page_index, location, state, " +
                "bg_color) VALUES");
        LauncherUtils.appendWidgetInsertValues(builder, 1, 12, "Date", 12, 4,
                411, 4);
        builder.append(", ");
        LauncherUtils.appendWidgetInsertValues(builder, 1, 0, "Weather", 12, 12,
                311, 4);
        return builder.toString();
    }
}
