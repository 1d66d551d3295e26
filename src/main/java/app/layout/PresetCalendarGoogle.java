/*
 * Produces SQL INSERT text for a preset of three widgets and eight app items. getSubtitle emits
 * only the widget rows, for the widget table. getTitle emits those widgets into the home table and
 * then eight items from buildDefaultApps, positioned from Launcher.instance.rowCount. Nothing is
 * stored between calls; each string is built in a local StringBuilder.
 */
package app.layout;

import com.misatix.Launcher;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.util.RectUtils;

import java.util.List;

public final class PresetCalendarGoogle extends DefaultAppsLoader {

	/**
	 * Every widget row here ends with 4, and rows are joined by ", " with no trailing separator.
	 */
	@Override
	public String getSubtitle(){
		StringBuilder sb = new StringBuilder("INSERT INTO widget (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
		int page = 1;
		LauncherUtils.appendWidgetInsertValues(sb, page, 0, "Calendar", 22,9, 404, 4);
		sb.append(", ");
		LauncherUtils.appendWidgetInsertValues(sb, page, 9, "Digital Clock", 9,4, 104, 4);
		sb.append(", ");
		// The Google row passes 10 as its page argument instead of the local page value of 1.
		LauncherUtils.appendWidgetInsertValues(sb, 10, 9, "Google", 13,4, 704, 4);
		return sb.toString();
	}

	@Override
	public String getTitle(){
		List<ItemInfo> infos = buildDefaultApps();
		StringBuilder sb = new StringBuilder("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");

		int page = 1;
		// This line reads shared state, so Launcher.instance must already exist. With rowCount 12,
		// startRow is 11 and drops to 7 below.
		int rows = Launcher.instance.rowCount;
		int startRow = rows - 1;
		int cal = 0;
		LauncherUtils.appendWidgetInsertValues(sb, page, cal, "Calendar", 22,9, 404, 2);
		sb.append(", ");
		LauncherUtils.appendWidgetInsertValues(sb, page, 9, "Digital Clock", 9,4, 104, 2);
		sb.append(", ");
		LauncherUtils.appendWidgetInsertValues(sb, 10, 9, "Google", 13,4, 704, 2);
		// The trailing separator lets the item rows follow the widget rows in one VALUES list.
		sb.append(", ");
		startRow -= 4;
		// The nested calls resolve from the inside out, so items 0 through 6 are appended in order
		// by appendItemAt, each taking the prior return value. Item 7 is appended by
		// appendItemInsertValues. infos needs at least eight entries.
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
	 * These four methods have empty bodies and change nothing.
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
	 * Constant settings for this preset; the row and column counts are both 1.
	 */
	@Override
	public int getSlotIndex(){
		return 13;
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
		return "FFFFFF";
	}
	@Override
	public boolean isEnabled(){
		return false;
	}
	@Override
	public int getRowCount(){
		return 1;
	}
	@Override
	public int getColumnCount(){
		return 1;
	}
	@Override
	public float getIconScale(){
		return 0.15f;
	}
	@Override
	public float getTextScale(){
		return 0.15f;
	}
	@Override
	public float getPadding() {
		return 0;
	}
	
	
}
