/*
 * Describes one layout preset for DefaultAppsLoader, where most overrides return constants or do
 * nothing, and getTitle and getSubtitle each build one SQL INSERT statement as text. getTitle
 * fills the home table with four widgets and eight entries from buildDefaultApps, placing the
 * entries from Launcher.instance.rowCount as read at call time. getSubtitle writes the same four
 * widgets into the widget table using fixed values only.
 */
package app.layout;

import com.misatix.Launcher;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.util.RectUtils;

import java.util.List;

public final class ClockWeatherPreset extends DefaultAppsLoader {

    @Override
    public final String getLabel() {
        return "SYSTEM";
    }
    @Override
    public final String getActivityName() {
        return "FFFFFF";
    }
    @Override
    public final String getPackageName() {
        return "5A5A5A";
    }
    @Override
    public final int getSlotIndex() {
        return 73;
    }
    @Override
    public final boolean isEnabled() {
        return false;
    }
    @Override
    public final float getPadding() {
        return 0.05f;
    }
    @Override
    public final float getTextScale() {
        return 0.15f;
    }
    @Override
    public final int getColumnCount() {
        return 4;
    }
    @Override
    public final int getRowCount() {
        return 4;
    }
    @Override
    public final float getIconScale() {
        return 0f;
    }
    @Override
    public final String getIconName() {
        return "cccccc";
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
        // Indices 0 to 7 are read below, so a list of fewer than eight items makes get throw
        // IndexOutOfBoundsException before any text is returned.
        List<ItemInfo> defaultApps = buildDefaultApps();
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color)" +
                " VALUES");
        // With rowCount 20 this anchor is 19, so the fourth widget gets 19 - 5 = 14, and after the
        // later subtraction of 4 the item chain starts at 15.
        int startPosition = Launcher.instance.rowCount - 1;
        LauncherUtils.appendWidgetInsertValues(builder, 1, 0, "Digital Clock", 8, 4,
                110, 2);
        builder.append(", ");
        LauncherUtils.appendWidgetInsertValues(builder, 1, 4, "Date", 8, 4,
                410, 2);
        builder.append(", ");
        LauncherUtils.appendWidgetInsertValues(builder, 1, 8, "Weather", 8, 4,
                310, 2);
        builder.append(", ");
        LauncherUtils.appendWidgetInsertValues(builder, 19, startPosition - 5, "Google", 4, 4,
                709, 2);
        builder.append(", ");
        startPosition -= 4;
        // Each appendItemAt call returns the position passed into the next one, so the calls
        // depend on this order; the last argument drops by 3 per item, from -3 to -21.
        int position = startPosition;
        position = RectUtils.appendItemAt(builder, 1, position, defaultApps.get(0), "1BA1E2", ", ", startPosition, -3);
        position = RectUtils.appendItemAt(builder, 1, position, defaultApps.get(1), "1BA1E2", ", ", startPosition, -6);
        position = RectUtils.appendItemAt(builder, 1, position, defaultApps.get(2), "1BA1E2", ", ", startPosition, -9);
        position = RectUtils.appendItemAt(builder, 1, position, defaultApps.get(3), "1BA1E2", ", ", startPosition, -12);
        position = RectUtils.appendItemAt(builder, 1, position, defaultApps.get(4), "1BA1E2", ", ", startPosition, -15);
        position = RectUtils.appendItemAt(builder, 1, position, defaultApps.get(5), "1BA1E2", ", ", startPosition, -18);
        position = RectUtils.appendItemAt(builder, 1, position, defaultApps.get(6), "1BA1E2", ", ", startPosition, -21);
        // The final entry uses appendItemInsertValues, which takes no separator argument, and
        // nothing is appended after it, so the VALUES list ends on this entry.
        LauncherUtils.appendItemInsertValues(builder, 1, position, defaultApps.get(7), "1BA1E2");
        return builder.toString();
    }

    @Override
    public final String getSubtitle() {
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO widget (id, type, label, x, y, data, page_index, location, state, " +
                "bg_color) VALUES");
        LauncherUtils.appendWidgetInsertValues(builder, 1, 0, "Digital Clock", 8, 4,
                110, 2);
        builder.append(", ");
        LauncherUtils.appendWidgetInsertValues(builder, 1, 4, "Date", 8, 4,
                410, 2);
        builder.append(", ");
        LauncherUtils.appendWidgetInsertValues(builder, 1, 8, "Weather", 8, 4,
                310, 2);
        builder.append(", ");
        // Here the fourth widget takes a fixed 12 rather than a value from rowCount, so this
        // method's output does not depend on the launcher's row count.
        LauncherUtils.appendWidgetInsertValues(builder, 19, 12, "Google",
                4, 4, 709, 2);
        return builder.toString();
    }
}
