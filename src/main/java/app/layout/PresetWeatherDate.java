/*
 * Generates SQL INSERT text for a preset of four widgets and eight app items. getSubtitle lists
 * the widget rows for the widget table. getTitle lists them for the home table, placing the Google
 * widget from Launcher.instance.rowCount, and then eight items from buildDefaultApps. Each call
 * builds a new string in a local StringBuilder.
 */
package app.layout;

import com.misatix.Launcher;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.util.RectUtils;

import java.util.List;

public final class PresetWeatherDate extends DefaultAppsLoader {

	/**
	 * All four rows pass 2 as their final argument, and the last row has no trailing ", ".
	 */
	@Override
	public String getSubtitle(){
		StringBuilder sb = new StringBuilder("INSERT INTO widget (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
		int page = 1;
		LauncherUtils.appendWidgetInsertValues(sb, page, 0, "Weather", 10,5, 309, 2);
		sb.append(", ");
		LauncherUtils.appendWidgetInsertValues(sb, page, 5, "Date", 10,7, 409, 2);
		sb.append(", ");
		LauncherUtils.appendWidgetInsertValues(sb, page, 12, "Digital Clock", 10,2, 109, 2);
		sb.append(", ");
		// The Google row passes 19 as its page argument and 14 as its third.
		LauncherUtils.appendWidgetInsertValues(sb, 19, 14, "Google", 4,4, 709, 2);
		return sb.toString();
	}

	@Override
	public String getTitle(){
		List<ItemInfo> infos = buildDefaultApps();
		StringBuilder sb = new StringBuilder("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");

		int page = 1;
		// Reading this requires Launcher.instance to be set; for example, rowCount 20 gives
		// startRow 19.
		int rows = Launcher.instance.rowCount;
		int startRow = rows - 1;

		LauncherUtils.appendWidgetInsertValues(sb, page, 0, "Weather", 10,5, 309, 2);
		sb.append(", ");
		LauncherUtils.appendWidgetInsertValues(sb, page, 5, "Date", 10,7, 409, 2);
		sb.append(", ");
		LauncherUtils.appendWidgetInsertValues(sb, page, 12, "Digital Clock", 10,2, 109, 2);
		sb.append(", ");
		// The Google row's third argument is computed before the decrement below; rowCount 20
		// gives 15, the same value startRow holds afterwards.
		LauncherUtils.appendWidgetInsertValues(sb, 19, startRow - 4, "Google", 4,4, 709, 2);
		// This trailing separator lets the item rows follow in the same VALUES list.
		sb.append(", ");

		startRow -= 4;
		// The nested calls are evaluated from the inside out, so items 0 to 6 go through
		// appendItemAt in order, with the last argument going -3 to -21. Item 7 is then added by
		// appendItemInsertValues, so eight entries are required.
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
	 * These four overrides have empty bodies and do nothing here.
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
	 * Constant settings: slot 72, and four rows and four columns.
	 */
	@Override
	public int getSlotIndex(){
		return 72;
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
		return "cccccc";
	}
	@Override
	public boolean isEnabled(){
		return false;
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
