/*
 * Builds SQL INSERT text for a preset of three widgets and eight app items. getSubtitle gives the
 * widget table rows at fixed positions. getTitle derives the home-table widget positions and the
 * last item's position from Launcher.instance.rowCount. The first seven items go through a nested
 * appendItemAt chain, and the eighth item is appended separately.
 */
package app.layout;

import com.misatix.Launcher;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.util.RectUtils;

import java.util.List;

public final class PresetCalendarWeather extends DefaultAppsLoader {

	/**
	 * Rows are separated by ", " and the last has none; all pass 4 as their final argument.
	 */
	@Override
	public String getSubtitle(){
		StringBuilder sb = new StringBuilder("INSERT INTO widget (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
		int page = 1;
		LauncherUtils.appendWidgetInsertValues(sb, page, 0, "Calendar", 3,8, 405, 4);
		sb.append(", ");
		LauncherUtils.appendWidgetInsertValues(sb, page, 8, "Weather", 6,2, 305, 4);
		sb.append(", ");
		LauncherUtils.appendWidgetInsertValues(sb, page, 10, "Digital Clock", 7,5, 105, 4);
		return sb.toString();
	}

	@Override
	public String getTitle(){
		// The list must hold at least eight entries, because index 7 is read below.
		List<ItemInfo> infos = buildDefaultApps();
		StringBuilder sb = new StringBuilder("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");

		int page = 1;
		// Worked example with rowCount 30: startRow is 29, dc is 25 and cal is 4.
		int rows = Launcher.instance.rowCount;
		int startRow = rows - 1;
		int dc = startRow-4;
		int cal = dc - 21;
		// Continuing that example, the third arguments become -12, -4 and -1 in turn. The Weather
		// and Digital Clock sizes here, 6,3 and 6,4, are set separately from the 6,2 and 7,5 used
		// in getSubtitle.
		LauncherUtils.appendWidgetInsertValues(sb, page, cal - 16, "Calendar", 3,8, 405, 2);
		sb.append(", ");
		LauncherUtils.appendWidgetInsertValues(sb, page, cal - 8, "Weather", 6,3, 305, 2);
		sb.append(", ");
		LauncherUtils.appendWidgetInsertValues(sb, page, cal - 5, "Digital Clock", 6,4, 105, 2);
		sb.append(", ");
		// After this step startRow equals dc, which is 25 in the example.
		startRow -= 4;
		// The calls are evaluated innermost first, so items 0 to 5 pass through appendItemAt in
		// order, with the last argument going -3 to -18. Item 6 closes the chain through
		// appendItemAt's return value.
		LauncherUtils.appendItemInsertValues(sb, page,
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
						infos.get(6),"1BA1E2");
		sb.append(", ");
		// Item 7 is placed separately at cal, which is 4 when rowCount is 30; the preceding ", "
		// keeps the VALUES list continuous.
		LauncherUtils.appendItemInsertValues(sb, page, cal, infos.get(7), "1BA1E2");

		return sb.toString();

	}

	/**
	 * These four overrides have empty bodies and have no effect here.
	 */
	@Override
	public void prepare(){}
	@Override
	public void reset(){}
	@Override
	public void save(){}
	@Override
	public void refresh(){}
	@Override
	public int getSlotIndex(){
		return 14;
	}
	@Override
	public String getLabel(){
		return "SYSTEM";
	}
	@Override
	public String getPackageName(){
		return "5A5A5A";
	}
	@Override
	public String getActivityName(){
		return "FFFFFF";
	}
	@Override
	public String getIconName(){
		return "000000";
	}
	/**
	 * Unlike the other presets' getters, isEnabled returns true for this preset.
	 */
	@Override
	public boolean isEnabled(){
		return true;
	}
	@Override
	public int getRowCount(){
		return 4;
	}
	@Override
	public int getColumnCount(){
		return 4;
	}
	@Override
	public float getIconScale(){
		return 0f;
	}
	@Override
	public float getTextScale(){
		return 0.15f;
	}
	@Override
	public float getPadding() {
		return 0.05f;
	}
	
}
