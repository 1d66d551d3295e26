/*
 * Turns a stored home item into its view. createView chooses by item type and wires the clicks;
 * for widgets it calls create, which maps the item's order code to one widget class. Every view
 * createView returns carries the item as its tag and a DragPreviewLongClickListener bound to the
 * given mode and owner. A null from create passes straight back to the caller.
 */
package views;

import android.content.Context;
import android.view.View;

import app.battery.BatteryArcView;
import app.battery.BatteryCircleView;
import app.battery.BatteryIconView;
import app.battery.BatteryTextView;
import app.battery.BatteryTextView2;
import app.battery.CompactBatteryView;
import app.data.ItemInfo;
import app.drag.DragPreviewLongClickListener;
import app.drawable.ArrowIconView;
import app.drawable.CircleArrowView;
import app.drawable.ProgressRingView;
import app.drawable.SearchBarView;
import app.drawable.SearchHereView;
import app.drawable.SearchIconView;
import app.drawable.SearchLabelView;
import app.launcher.DockMode;
import app.launcher.ItemClickListener;
import app.musicwidget.CompactMusicWidget;
import app.musicwidget.MusicPlayerView;
import app.musicwidget.MusicPlayerView2;
import app.musicwidget.MusicPlayerWidget;
import app.musicwidget.MusicPlayerWidget2;
import app.musicwidget.MusicWidget;
import app.tile.EditModeClickListener;
import app.tile.TileView;
import app.widget.clock.BarlowClockView;
import app.widget.clock.CobblerSansClockView;
import app.widget.clock.DateClockView;
import app.widget.clock.GreetingClockView;
import app.widget.clock.GreetingSubtitleView;
import app.widget.clock.NowTextClockView;
import app.widget.clock.PathTimeClockView;
import app.widget.clock.RightAlignedTimeClockView;
import app.widget.clock.SimpleClockView;
import app.widget.clock.TimeBannerView;
import app.widget.clock.TodayClockView;
import app.widget.clock.WordTimeClockView;
import app.widget2.BoldDateWidget;
import app.widget2.CalendarWidget;
import app.widget2.ClockWidget;
import app.widget2.DateBadgeView;
import app.widget2.DateWidget;
import app.widget2.DayNumberWidget;
import app.widget2.DayOfMonthWidget;
import app.widget2.DigitalClockWidget;
import app.widget2.GreetingWidget;
import app.widget2.MonthWeekdayWidget;
import app.widget2.NotABadDayWidget;
import app.widget2.OrdinalDateWidget;
import app.widget2.OrdinalDateWidget2;
import app.widget2.TodayDateView;
import app.widget2.TodayDetailWidget;
import app.widget2.TodayHeaderView;
import app.widget2.TodayWeekdayWidget;
import app.widget2.WeekdayBannerView;
import app.widget2.WeekdayYearView;
import com.misatix.AppIconView;
import com.misatix.IconPopupClickListener;
import weather.BarlowWeatherView;
import weather.CloudWeatherView;
import weather.CloudWeatherView2;
import weather.CompactWeatherView;
import weather.ConditionView;
import weather.ConditionsView;
import weather.PathWeatherView;
import weather.SummaryWeatherView;
import weather.TemperatureDetailsView;
import weather.TodaySkyView;
import weather.WeatherIconView;
import weather.WeatherStaticLayoutView;
import weather.WeatherSummaryDarkView;
import weather.WeatherSummaryView;
import weather.WeatherWidget;

/**
 * Builds the view of one home item: an icon for apps (type 2) and folders (3), a tile for the
 * settings item (7) and the widget for a widget item's order code (6). Other items give null.
 */
public final class ItemViewFactory {

    /**
     * The owner is the container the view goes into; a long press starts a drag and hands the
     * view back to it. showLabel comes from the container (pagers true, dock and widget page false).
     */
    public static View createView(Context context, ItemClickListener owner, DockMode mode, ItemInfo item, boolean showLabel) {
        // Types 2 and 3 share AppIconView and differ only in their click listener. Any other type,
        // including unknown ones, returns null, so callers must check.
        switch (item.itemType) {
            case 2:
            case 3:
                AppIconView icon = new AppIconView(context, item);
                icon.setShowLabel(showLabel);
                icon.loadIcon();
                if (item.itemType == 3) {
                    // Folders (type 3) open a popup, and apps get com.misatix.ItemClickListener.
                    // That name is written in full because the imported
                    // app.launcher.ItemClickListener is the owner's type.
                    icon.setOnClickListener(new IconPopupClickListener());
                } else {
                    icon.setOnClickListener(new com.misatix.ItemClickListener(item));
                }
                icon.setOnLongClickListener(new DragPreviewLongClickListener(item, mode, owner));
                // The tag lets code that holds only the view get back to its ItemInfo.
                icon.setTag(item);
                return icon;
            case 7:
                TileView tile = new TileView(context, item);
                tile.setShowLabel(showLabel);
                // The tile's click goes to EditModeClickListener, which is built without the item.
                tile.setOnClickListener(new EditModeClickListener());
                tile.setOnLongClickListener(new DragPreviewLongClickListener(item, mode, owner));
                tile.setTag(item);
                return tile;
            case 6:
                // Home widgets are built with b true and preview false, so they are not previews.
                // An order code with no case gives null, and then no listener or tag is set.
                View widget = create(item.order, context, item, true, false);
                if (widget != null) {
                    widget.setOnLongClickListener(new DragPreviewLongClickListener(item, mode, owner));
                    widget.setTag(item);
                }
                return widget;
            default:
                return null;
        }
    }

    /**
     * The widget for an order code (family * 100 + theme number; battery codes are the bare theme
     * number). A preview shows sample values, takes no clicks and never ticks. The tree names no
     * code for a class: the pairing is inferred from the fonts and colours that a theme's widgets
     * share, the cell sizes, and the order of the click-listener slots (which follows the theme
     * number as text: 1, 10, 11, ... 18, 2, 3 ...). Only 1NN/4NN/503 codes of themes 1-6, 8 and
     * 9 and the battery codes are well backed; the rest is a best fit.
     */
    public static View create(int order, Context context, ItemInfo item, boolean b, boolean preview) {
        // Example: order 305 is family 3, theme 5, which gives BarlowWeatherView, sharing its font
        // with 105 BarlowClockView. Codes with no case, such as 107, 304 or 501, return null, as
        // does any family not listed.
        switch (order) {
            // Battery codes are bare theme numbers below 100, so they cannot collide with a family
            // code.
            case 2: return new BatteryCircleView(context, item, b, preview);
            case 3: return new BatteryIconView(context, item, b, preview);
            case 6: return new BatteryTextView2(context, item, b, preview);
            case 8: return new BatteryArcView(context, item, b, preview);
            case 12: return new BatteryTextView(context, item, b, preview);
            case 13: return new CompactBatteryView(context, item, b, preview);

            // Family 1, the clock views: 107 and 111 to 114 have no case.
            case 101: return new TodayClockView(context, item, b, preview);
            case 102: return new WordTimeClockView(context, item, b, preview);
            case 103: return new RightAlignedTimeClockView(context, item, b, preview);
            case 104: return new NowTextClockView(context, item, b, preview);
            case 105: return new BarlowClockView(context, item, b, preview);
            case 106: return new CobblerSansClockView(context, item, b, preview);
            case 108: return new DateClockView(context, item, b, preview);
            case 109: return new TimeBannerView(context, item, b, preview);
            case 110: return new GreetingSubtitleView(context, item, b, preview);
            case 115: return new PathTimeClockView(context, item, b, preview);
            case 116: return new GreetingClockView(context, item, b, preview);
            case 117: return new SimpleClockView(context, item, b, preview);

            // Family 3, the weather views: 304, 312 and 314 have no case.
            case 301: return new CloudWeatherView(context, item, b, preview);
            case 302: return new WeatherIconView(context, item, b, preview);
            case 303: return new CloudWeatherView2(context, item, b, preview);
            case 305: return new BarlowWeatherView(context, item, b, preview);
            case 306: return new SummaryWeatherView(context, item, b, preview);
            case 307: return new CompactWeatherView(context, item, b, preview);
            case 308: return new ConditionsView(context, item, b, preview);
            case 309: return new WeatherWidget(context, item, b, preview);
            case 310: return new WeatherStaticLayoutView(context, item, b, preview);
            case 311: return new TodaySkyView(context, item, b, preview);
            case 313: return new ConditionView(context, item, b, preview);
            case 315: return new WeatherSummaryDarkView(context, item, b, preview);
            case 316: return new TemperatureDetailsView(context, item, b, preview);
            case 317: return new PathWeatherView(context, item, b, preview);
            case 318: return new WeatherSummaryView(context, item, b, preview);

            // Family 4 covers all eighteen themes, 401 to 418, and is the only family with no gap.
            case 401: return new CalendarWidget(context, item, b, preview);
            case 402: return new TodayDateView(context, item, b, preview);
            case 403: return new WeekdayBannerView(context, item, b, preview);
            case 404: return new TodayHeaderView(context, item, b, preview);
            case 405: return new WeekdayYearView(context, item, b, preview);
            case 406: return new ClockWidget(context, item, b, preview);
            case 407: return new DateWidget(context, item, b, preview);
            case 408: return new DayNumberWidget(context, item, b, preview);
            case 409: return new MonthWeekdayWidget(context, item, b, preview);
            case 410: return new DateBadgeView(context, item, b, preview);
            case 411: return new DigitalClockWidget(context, item, b, preview);
            case 412: return new GreetingWidget(context, item, b, preview);
            case 413: return new DayOfMonthWidget(context, item, b, preview);
            case 414: return new NotABadDayWidget(context, item, b, preview);
            case 415: return new BoldDateWidget(context, item, b, preview);
            case 416: return new TodayWeekdayWidget(context, item, b, preview);
            case 417: return new TodayDetailWidget(context, item, b, preview);
            case 418: return new OrdinalDateWidget(context, item, b, preview);
            // 503 is the only family-5 code: a second OrdinalDateWidget placed with the date
            // widgets.
            case 503: return new OrdinalDateWidget2(context, item, b, preview);

            // Family 7 has codes only for themes 4, 7, 9, 12, 15, 16 and 17.
            case 704: return new SearchLabelView(context, item, b, preview);
            case 707: return new ArrowIconView(context, item, b, preview);
            case 709: return new ProgressRingView(context, item, b, preview);
            case 712: return new CircleArrowView(context, item, b, preview);
            case 715: return new SearchBarView(context, item, b, preview);
            case 716: return new SearchHereView(context, item, b, preview);
            case 717: return new SearchIconView(context, item, b, preview);

            // Music codes by width unit (80 for the 8-cell codes) and content.
            case 901: return new MusicPlayerWidget(context, item, b, preview);
            case 902: return new MusicPlayerWidget2(context, item, b, preview);
            case 903: return new MusicPlayerView(context, item, b, preview);
            case 904: return new MusicWidget(context, item, b, preview);
            case 905: return new CompactMusicWidget(context, item, b, preview);
            case 906: return new MusicPlayerView2(context, item, b, preview);
            // Any other code, including 0 and negatives, gives null, which createView returns for
            // the item.
            default: return null;
        }
    }
}
