/*
 * Describes a layout preset with three widgets and ten entries split between two x values.
 * getTitle builds a home-table INSERT with the widgets at fixed values and the entries anchored to
 * Launcher.instance.rowCount. getSubtitle builds a widget-table INSERT of the three widgets
 * without reading rowCount.
 */
package app.layout;

import com.misatix.Launcher;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.util.RectUtils;

import java.util.List;

public final class DateWeatherBatteryPreset extends DefaultAppsLoader {

    @Override
    public final String getLabel() {
        return "com.lw.misatix";
    }
    @Override
    public final String getActivityName() {
        return "314d68";
    }
    @Override
    public final String getPackageName() {
        return "5A5A5A";
    }
    @Override
    public final int getSlotIndex() {
        return 96;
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
        return 8;
    }
    @Override
    public final int getRowCount() {
        return 8;
    }
    @Override
    public final float getIconScale() {
        return 0.3f;
    }
    @Override
    public final String getIconName() {
        return "000000";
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
        // Indices 0 to 9 are read, so a list of fewer than ten items makes get throw
        // IndexOutOfBoundsException.
        List<ItemInfo> defaultApps = buildDefaultApps();
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color)" +
                " VALUES");
        int startPosition = Launcher.instance.rowCount - 1;
        // Third arguments 0, 12 and 16 each follow the previous one by that widget's sixth
        // argument (12, then 4).
        LauncherUtils.appendWidgetInsertValues(builder, 0, 0, "Date", 18, 12,
                413, 2);
        builder.append(", ");
        LauncherUtils.appendWidgetInsertValues(builder, 13, 12, "Weather", 10, 4,
                313, 2);
        builder.append(", ");
        LauncherUtils.appendWidgetInsertValues(builder, 13, 16, "Battery", 10, 4,
                13, 2);
        builder.append(", ");
        startPosition -= 4;
        // The left column (x 1) and the right column (x 12) share the same positions
        int firstRow = startPosition - 12;
        // The returned positions go into separate variables instead of one reused variable,
        // because the second column needs each of them again.
        int secondRow = RectUtils.appendItemAt(builder, 1, firstRow, defaultApps.get(0), "1BA1E2", ", ", startPosition, -9);
        int thirdRow = RectUtils.appendItemAt(builder, 1, secondRow, defaultApps.get(1), "1BA1E2", ", ", startPosition, -6);
        int fourthRow = RectUtils.appendItemAt(builder, 1, thirdRow, defaultApps.get(2), "1BA1E2", ", ", startPosition, -3);
        LauncherUtils.appendItemInsertValues(builder, 1, fourthRow, defaultApps.get(3), "1BA1E2");
        // appendItemInsertValues takes no separator argument, so ", " is appended by hand between
        // these explicit entries.
        builder.append(", ");
        LauncherUtils.appendItemInsertValues(builder, 1, startPosition, defaultApps.get(4), "1BA1E2");
        builder.append(", ");
        LauncherUtils.appendItemInsertValues(builder, 12, firstRow, defaultApps.get(5), "1BA1E2");
        builder.append(", ");
        LauncherUtils.appendItemInsertValues(builder, 12, secondRow, defaultApps.get(6), "1BA1E2");
        builder.append(", ");
        LauncherUtils.appendItemInsertValues(builder, 12, thirdRow, defaultApps.get(7), "1BA1E2");
        builder.append(", ");
        LauncherUtils.appendItemInsertValues(builder, 12, fourthRow, defaultApps.get(8), "1BA1E2");
        builder.append(", ");
        // No separator follows the tenth entry, which ends the VALUES list.
        LauncherUtils.appendItemInsertValues(builder, 12, startPosition, defaultApps.get(9), "1BA1E2");
        return builder.toString();
    }

    @Override
    public final String getSubtitle() {
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO widget (id, type, label, x, y, data, page_index, location, state, " +
                "bg_color) VALUES");
        // This method lists Battery first and passes 3 and 12 for it, while getTitle passes 13 and
        // 16; every final argument here is 4, against 2 in getTitle.
        LauncherUtils.appendWidgetInsertValues(builder, 3, 12, "Battery", 10, 4,
                13, 4);
        builder.append(", ");
        LauncherUtils.appendWidgetInsertValues(builder, 0, 0, "Date", 18, 12, 413,
                4);
        builder.append(", ");
        LauncherUtils.appendWidgetInsertValues(builder, 13, 12, "Weather", 10, 4,
                313, 4);
        return builder.toString();
    }
}
