/*
 * Maps small integer action ids to launcher actions when a view is clicked. Shared constants
 * provide one listener per id from 0 to 10, so widgets can pass them to setOnClickListener instead
 * of creating their own. onClick switches on the stored id and calls one static LauncherUtils
 * method.
 */
package app.widget2;

import android.view.View;

import app.data.LauncherUtils;

public final class ActionClickListener implements View.OnClickListener
{
	/**
	 * Fixed at construction; it alone decides which LauncherUtils action runs on every click.
	 */
	public final int actionId;

	public static final ActionClickListener ACTION_0 = new ActionClickListener(0);
	public static final ActionClickListener ACTION_1 = new ActionClickListener(1);
	public static final ActionClickListener ACTION_2 = new ActionClickListener(2);
	public static final ActionClickListener ACTION_3 = new ActionClickListener(3);
	public static final ActionClickListener ACTION_4 = new ActionClickListener(4);
	public static final ActionClickListener ACTION_5 = new ActionClickListener(5);
	public static final ActionClickListener ACTION_6 = new ActionClickListener(6);
	public static final ActionClickListener ACTION_7 = new ActionClickListener(7);
	public static final ActionClickListener ACTION_8 = new ActionClickListener(8);
	public static final ActionClickListener ACTION_9 = new ActionClickListener(9);
	public static final ActionClickListener ACTION_10 = new ActionClickListener(10);
	// Names two weather widgets use; both show the weather like 6 to 10.
	public static final ActionClickListener CLOUD_WEATHER_CLICK = ACTION_6;
	public static final ActionClickListener CONDITION_CLICK = ACTION_7;

	public ActionClickListener(int clickActionId)
	{
		this.actionId = clickActionId;
	}

	@Override
	public final void onClick(View view)
	{
		// Ids 0 to 2 add calendar apps and 3 to 5 open search. Ids 6 to 9 call showWeather
		// directly; 10, and any other value including negatives, reach it through the default
		// branch.
		switch (actionId)
		{
			case 0:
				LauncherUtils.addCalendarApps();
				break;
			case 1:
				LauncherUtils.addCalendarApps();
				break;
			case 2:
				LauncherUtils.addCalendarApps();
				break;
			case 3:
				LauncherUtils.openGoogleSearch();
				break;
			case 4:
				LauncherUtils.openGoogleSearch();
				break;
			case 5:
				LauncherUtils.openGoogleSearch();
				break;
			case 6:
				LauncherUtils.showWeather();
				break;
			case 7:
				LauncherUtils.showWeather();
				break;
			case 8:
				LauncherUtils.showWeather();
				break;
			case 9:
				LauncherUtils.showWeather();
				break;
			default:
				LauncherUtils.showWeather();
				break;
		}
	}
}
