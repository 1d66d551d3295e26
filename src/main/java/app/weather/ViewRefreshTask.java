/*
 * Copies the stored weather values from widget.palette into the display fields of a WeatherView
 * and then requests a redraw. As a Runnable it can be posted to run later; each run re-reads every
 * value, so it reflects whatever was last saved. Six forecast days get weekday names, date labels
 * and raw high and low points for the chart. They also get formatted low-high range strings whose
 * numbers depend on the stored unit. Only the final invalidate asks the widget to draw.
 */
package app.weather;

import app.data.LauncherUtils;

/**
 * Перечитывает сохранённые данные о погоде в поля виджета и перерисовывает его.
 */
public final class ViewRefreshTask implements Runnable {

    public final WeatherView widget;

    public ViewRefreshTask(WeatherView widget) {
        this.widget = widget;
    }

    @Override
    public final void run() {
        // The unit string is appended to every formatted value exactly as stored, so a stored "c"
        // still takes the Celsius branch but displays as "°c".
        String unit = this.widget.palette.getUnit();
        int temp = this.widget.palette.getCurrentTemp();
        this.widget.cityName = this.widget.palette.getCityName();

        this.widget.dateMonth = this.widget.palette.getDateMonth();

        int windSpeed = this.widget.palette.getWindSpeed();
        // The value named humidity is read from getMaxTemp and later shown with a degree suffix in
        // dateYear.
        int humidity = this.widget.palette.getMaxTemp();

        //Дни недели (параметры)
        this.widget.day1Name = LauncherUtils.getWeekdayName(1);
        // Days are numbered 1 to 6 as offsets from today, matching the six forecast slots.
        this.widget.day2Name = LauncherUtils.getWeekdayName(2);
        this.widget.day3Name = LauncherUtils.getWeekdayName(3);
        this.widget.day4Name = LauncherUtils.getWeekdayName(4);
        this.widget.day5Name = LauncherUtils.getWeekdayName(5);
        this.widget.day6Name = LauncherUtils.getWeekdayName(6);


        // The dayNCondition fields hold date text for the same offsets used for the weekday names
        // above.
        this.widget.day1Condition = WeatherView.formatDateOffset(1);
        this.widget.day2Condition = WeatherView.formatDateOffset(2);
        this.widget.day3Condition = WeatherView.formatDateOffset(3);
        this.widget.day4Condition = WeatherView.formatDateOffset(4);
        this.widget.day5Condition = WeatherView.formatDateOffset(5);
        this.widget.day6Condition = WeatherView.formatDateOffset(6);

        //Это температура для TOP
        this.widget.point1Top = this.widget.palette.getFirstHighTemp();
        // The chart points are copied raw in both unit branches and are never passed through
        // scaleValue.
        this.widget.point2Top = this.widget.palette.getSecondHighTemp();
        this.widget.point3Top = this.widget.palette.getThirdHighTemp();
        this.widget.point4Top = this.widget.palette.getFourthHighTemp();
        this.widget.point5Top = this.widget.palette.getFifthHighTemp();
        this.widget.point6Top = this.widget.palette.getSixthHighTemp();

        //Для BOTTOM
        this.widget.point1Offset = this.widget.palette.getFirstLowTemp();
        // The low points go into the pointNOffset fields and pair with the high points above to
        // mark each day's range.
        this.widget.point2Offset = this.widget.palette.getSecondLowTemp();
        this.widget.point3Offset = this.widget.palette.getThirdLowTemp();
        this.widget.point4Offset = this.widget.palette.getFourthLowTemp();
        this.widget.point5Offset = this.widget.palette.getFifthLowTemp();
        this.widget.point6Offset = this.widget.palette.getSixthLowTemp();

        // The comparison ignores case. The C branch shows stored values unchanged, while every
        // other unit runs each displayed value through LauncherUtils.scaleValue first.
        if ("C".equalsIgnoreCase(unit)) {
            // For temp 21 and unit "C", this yields "21°C".
            this.widget.currentCondition = temp + "\u00b0" + unit;
            this.widget.firstLowTemp = this.widget.palette.getFirstLowTemp();
            this.widget.firstHighTemp = this.widget.palette.getFirstHighTemp();
            this.widget.secondLowTemp = this.widget.palette.getSecondLowTemp();
            this.widget.secondHighTemp = this.widget.palette.getSecondHighTemp();
            this.widget.thirdLowTemp = this.widget.palette.getThirdLowTemp();
            this.widget.thirdHighTemp = this.widget.palette.getThirdHighTemp();
            this.widget.fourthLowTemp = this.widget.palette.getFourthLowTemp();
            this.widget.fourthHighTemp = this.widget.palette.getFourthHighTemp();
            this.widget.fifthLowTemp = this.widget.palette.getFifthLowTemp();
            this.widget.fifthHighTemp = this.widget.palette.getFifthHighTemp();
            this.widget.sixthLowTemp = this.widget.palette.getSixthLowTemp();
            this.widget.sixthHighTemp = this.widget.palette.getSixthHighTemp();
            // This builds "low-high°unit"; for a first day with low 15 and high 24 in C, day1Wind
            // becomes "15-24°C".
            this.widget.day1Wind = this.widget.firstLowTemp + "-" +
                    this.widget.firstHighTemp + "\u00b0" + unit;
            this.widget.day2Wind = this.widget.secondLowTemp + "-" +
                    this.widget.secondHighTemp + "\u00b0" + unit;
            this.widget.day3Wind = this.widget.thirdLowTemp + "-" +
                    this.widget.thirdHighTemp + "\u00b0" + unit;
            this.widget.day4Wind = this.widget.fourthLowTemp + "-" +
                    this.widget.fourthHighTemp + "\u00b0" + unit;
            this.widget.day5Wind = this.widget.fifthLowTemp + "-" +
                    this.widget.fifthHighTemp + "\u00b0" + unit;
            this.widget.day6Wind = this.widget.sixthLowTemp + "-" +
                    this.widget.sixthHighTemp + "\u00b0" + unit;

            // dateDay gets the wind speed as plain text with no unit, while dateYear gets the
            // getMaxTemp value with the degree and unit appended.
            this.widget.dateDay = String.valueOf(windSpeed);
            this.widget.dateYear = humidity + "\u00b0" + unit;
        } else {
            // The same fields are filled as in the C branch, but each number passes through
            // scaleValue before formatting.
            this.widget.currentCondition = LauncherUtils.scaleValue(temp) + "\u00b0" + unit;
            this.widget.dateDay = String.valueOf(LauncherUtils.scaleValue(windSpeed));
            this.widget.dateYear = LauncherUtils.scaleValue(humidity) + "\u00b0" + unit;

            // The scaled highs and lows must be stored before the range strings below, because
            // those strings read these fields.
            this.widget.firstHighTemp = LauncherUtils.scaleValue(this.widget.palette.getFirstHighTemp());
            this.widget.secondHighTemp = LauncherUtils.scaleValue(this.widget.palette.getSecondHighTemp());
            this.widget.thirdHighTemp = LauncherUtils.scaleValue(this.widget.palette.getThirdHighTemp());
            this.widget.fourthHighTemp = LauncherUtils.scaleValue(this.widget.palette.getFourthHighTemp());
            this.widget.fifthHighTemp = LauncherUtils.scaleValue(this.widget.palette.getFifthHighTemp());
            this.widget.sixthHighTemp = LauncherUtils.scaleValue(this.widget.palette.getSixthHighTemp());

            this.widget.firstLowTemp = LauncherUtils.scaleValue(this.widget.palette.getFirstLowTemp());
            this.widget.secondLowTemp = LauncherUtils.scaleValue(this.widget.palette.getSecondLowTemp());
            this.widget.thirdLowTemp = LauncherUtils.scaleValue(this.widget.palette.getThirdLowTemp());
            this.widget.fourthLowTemp = LauncherUtils.scaleValue(this.widget.palette.getFourthLowTemp());
            this.widget.fifthLowTemp = LauncherUtils.scaleValue(this.widget.palette.getFifthLowTemp());
            this.widget.sixthLowTemp = LauncherUtils.scaleValue(this.widget.palette.getSixthLowTemp());

            //1 день
            this.widget.day1Wind = this.widget.firstLowTemp + "-" +
                    this.widget.firstHighTemp + "\u00b0" + unit;
            //2 день
            this.widget.day2Wind = this.widget.secondLowTemp + "-" +
                    this.widget.secondHighTemp + "\u00b0" + unit;
            //3 день
            this.widget.day3Wind = this.widget.thirdLowTemp + "-" +
                    this.widget.thirdHighTemp + "\u00b0" + unit;
            //4 день
            this.widget.day4Wind = this.widget.fourthLowTemp + "-" +
                    this.widget.fourthHighTemp + "\u00b0" + unit;
            //5 день
            this.widget.day5Wind = this.widget.fifthLowTemp + "-" +
                    this.widget.fifthHighTemp + "\u00b0" + unit;
            //6 день
            this.widget.day6Wind = this.widget.sixthLowTemp + "-" +
                    this.widget.sixthHighTemp + "\u00b0" + unit;
        }

        // invalidate comes last so that the redraw it requests sees every updated field.
        this.widget.invalidate();
    }
}
