/*
 * Builds fixed SQL INSERT text for a preset of four widgets and eight app items. getSubtitle
 * writes only the widget rows, for the widget table. getTitle writes the same widgets into the
 * home table and then eight items from buildDefaultApps, placed from the Launcher's current row
 * count. Each call appends to its own local StringBuilder, so each call returns a new string.
 */
package app.layout;

import com.misatix.Launcher;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.util.RectUtils;

import java.util.List;

public final class PresetCalendarBattery extends DefaultAppsLoader {

	/**
	 * Rows are joined with ", " and the last row has none, so the VALUES list ends after the
	 * battery row; every row here passes 4 as its final argument.
	 */
	@Override
	public String getSubtitle(){
		StringBuilder sb = new StringBuilder("INSERT INTO widget (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
		int page = 1;
		LauncherUtils.appendWidgetInsertValues(sb, page, 0, "Calendar", 12,6, 406, 4);
		sb.append(", ");
		LauncherUtils.appendWidgetInsertValues(sb, page, 6, "Digital Clock", 8,2, 106, 4);
		sb.append(", ");
		LauncherUtils.appendWidgetInsertValues(sb, page, 8, "Weather", 14,4, 306, 4);
		sb.append(", ");
		LauncherUtils.appendWidgetInsertValues(sb, page, 12, "battery", 7,3, 6, 4);
		return sb.toString();
	}

	@Override
	public String getTitle(){
		List<ItemInfo> infos = buildDefaultApps();
		StringBuilder sb = new StringBuilder("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");

		int page = 1;
		// Launcher.instance must be set before this runs. For a rowCount of 10, startRow is 9 here
		// and 5 after the later decrement.
		int rows = Launcher.instance.rowCount;
		int startRow = rows - 1;
		int col = 0;

		LauncherUtils.appendWidgetInsertValues(sb, page, col, "Calendar", 12,6, 406, 2);
		sb.append(", ");
		LauncherUtils.appendWidgetInsertValues(sb, page, 6, "Digital Clock", 8,2, 106, 2);
		sb.append(", ");
		LauncherUtils.appendWidgetInsertValues(sb, page, 8, "Weather", 14,4, 306, 2);
		sb.append(", ");
		LauncherUtils.appendWidgetInsertValues(sb, page, 12, "battery", 7,3, 6, 2);
		// This separator is needed because the item rows continue the same VALUES list.
		sb.append(", ");
		startRow -= 4;
		// Java evaluates the innermost call first, so items 0 to 6 pass through appendItemAt in
		// list order, and each call takes the previous return value. Item 7 is written last by
		// appendItemInsertValues. The final appendItemAt argument steps by -3, from -3 to -21.
		LauncherUtils.appendItemInsertValues(sb, page,
				RectUtils.appendItemAt(sb, page,
				RectUtils.appendItemAt(sb, page,
				RectUtils.appendItemAt(sb, page,
				RectUtils.appendItemAt(sb, page,
				RectUtils.appendItemAt(sb, page,
				RectUtils.appendItemAt(sb, page,
				RectUtils.appendItemAt(sb, page, startRow,
						infos.get(0),"1BA1E2", ", ", startRow, -1 * 3),
						infos.get(1),"1BA1E2", ", ", startRow, -1 * 6),
						infos.get(2),"1BA1E2", ", ", startRow, -1 * 9),
						infos.get(3),"1BA1E2", ", ", startRow, -1 * 12),
						infos.get(4),"1BA1E2", ", ", startRow, -1 * 15),
						infos.get(5),"1BA1E2", ", ", startRow, -1 * 18),
						infos.get(6),"1BA1E2", ", ", startRow, -1 * 21),
						infos.get(7),"1BA1E2");

		return sb.toString();

	}

	/**
	 * These four overrides have empty bodies, so calling them has no effect for this preset.
	 */
	@Override
	public void prepare(){}
	@Override
	public void reset(){}
	@Override
	public void save(){}
	@Override
	public void refresh(){}
	/**
	 * The remaining getters return constants; the row and column counts are both 5.
	 */
	@Override
	public int getSlotIndex(){
		return 16;
	}
	@Override
	public String getLabel(){
		return "com.lw.misatix";
	}
	@Override
	public String getPackageName(){
		return "5A5A5A";
	}
	@Override
	public String getActivityName(){
		return "2a3d3b";
	}
	@Override
	public String getIconName(){
		return "cccccc";
	}
	@Override
	public boolean isEnabled(){
		return false;
	}
	@Override
	public int getRowCount(){
		return 5;
	}
	@Override
	public int getColumnCount(){
		return 5;
	}
	@Override
	public float getIconScale(){
		return 0.3f;
	}
	@Override
	public float getTextScale(){
		return 0.3f;
	}
	@Override
	public float getPadding() {
		return 0;
	}
	
}
