/*
 * Describes a layout preset with a single widget and nine entries. getTitle builds a home-table
 * INSERT whose entry positions start four below the last row index taken from
 * Launcher.instance.rowCount. getSubtitle builds a widget-table INSERT holding only that widget,
 * with the same arguments it gets in getTitle.
 */
package app.layout;

import com.misatix.Launcher;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.util.RectUtils;

import java.util.List;

public final class DatePreset extends DefaultAppsLoader {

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
        return "D3D3D3";
    }
    @Override
    public final int getSlotIndex() {
        return 99;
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
        // Nine items, indices 0 to 8, are read; a shorter list makes get throw
        // IndexOutOfBoundsException.
        List<ItemInfo> defaultApps = buildDefaultApps();
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color)" +
                " VALUES");
        int startPosition = Launcher.instance.rowCount - 1;
        // The single widget is written before any entry, and its values are fixed, so it does not
        // move with rowCount.
        LauncherUtils.appendWidgetInsertValues(builder, 1, 0, "Date", 12, 16,
                414, 2);
        builder.append(", ");
        // With rowCount 20, startPosition goes from 19 to 15, and that 15 is both the first
        // position and the base passed to every appendItemAt call.
        startPosition -= 4;
        int position = startPosition;
        // Only this first entry is given "000000" rather than "1BA1E2"; each returned position
        // feeds the next call, with the last argument falling by 3 from -3 to -24.
        position = RectUtils.appendItemAt(builder, 1, position, defaultApps.get(0), "000000", ", ", startPosition, -3);
        position = RectUtils.appendItemAt(builder, 1, position, defaultApps.get(1), "1BA1E2", ", ", startPosition, -6);
        position = RectUtils.appendItemAt(builder, 1, position, defaultApps.get(2), "1BA1E2", ", ", startPosition, -9);
        position = RectUtils.appendItemAt(builder, 1, position, defaultApps.get(3), "1BA1E2", ", ", startPosition, -12);
        position = RectUtils.appendItemAt(builder, 1, position, defaultApps.get(4), "1BA1E2", ", ", startPosition, -15);
        position = RectUtils.appendItemAt(builder, 1, position, defaultApps.get(5), "1BA1E2", ", ", startPosition, -18);
        position = RectUtils.appendItemAt(builder, 1, position, defaultApps.get(6), "1BA1E2", ", ", startPosition, -21);
        position = RectUtils.appendItemAt(builder, 1, position, defaultApps.get(7), "1BA1E2", ", ", startPosition, -24);
        // The last entry takes no separator and nothing follows it, so the VALUES list ends here.
        LauncherUtils.appendItemInsertValues(builder, 1, position, defaultApps.get(8), "1BA1E2");
        return builder.toString();
    }

    @Override
    public final String getSubtitle() {
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO widget (id, type, label, x, y, data, page_index, location, state, " +
                "bg_color) VALUES");
        LauncherUtils.appendWidgetInsertValues(builder, 1, 0, "Date", 12, 16,
                414, 2);
        return builder.toString();
    }
}
