/*
 * Draws only the day of the month, as one very large white number in an asset font, starting a
 * fixed 25 px in from the left edge. A non-preview widget reads the date once, 350 ms after
 * attaching. The running flag, true only between attach and detach, decides whether refresh() or
 * onTextChanged() repaint. Preview shows the sample "13".
 */
package app.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;

import com.misatix.Launcher;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.listener.Refreshable;
import app.widget.WidgetView;

public final class DayNumberWidget extends WidgetView implements Refreshable {
    public static final int UNSET = 0;

    private final boolean preview;

    private String dayNumber = "";

    private boolean running = false;


    private final float lineUnit;

    private final TextPaint textPaint;
    private final Path path;

    private Typeface typeface;

    public DayNumberWidget(Context context, ItemInfo itemInfo, boolean inScreen, boolean preview) {
        super(context, itemInfo);
        this.preview = preview;

        final float h = bounds.height();
        // One fortieth of the height; the text size and the baseline offset are multiples of it.
        lineUnit = h / 40f;
        final float w = bounds.width();
        margin = w / 40f;


        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SamsungOne.ttf");

        if (preview) {
            dayNumber = "13";
        } else {
            setOnClickListener(WidgetClickAction.OPEN_APP_5);
        }
    }


    @Override
    public void onTextChanged(String time) {
        if (running) invalidate();
    }

    @Override
    public void onTypefaceChanged(Typeface typeface) {
        // ignored
    }

    @Override
    public void layoutContent() {
        widgetType = WidgetType.CALENDER;
    }

    @Override
    public void refresh() {
        // Two-digit form, so single-digit days show a leading zero such as "07".
        dayNumber = LauncherUtils.formatCurrentDate("dd");
        if (running) invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            running = true;
            new Handler().postDelayed(this::refresh, 350L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        super.onDetachedFromWindow();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        textPaint.setTypeface(typeface);
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(39 * lineUnit);

        textPaint.setTextAlign(Paint.Align.LEFT);
        path.reset();
        path.moveTo(bounds.left + 25, bounds.centerY());
        path.lineTo(bounds.right, bounds.centerY());
        // The offset is one third of the 39-unit size, i.e. 13 units. With height 400 and lineUnit
        // 10, the text is 390 px and its baseline sits 130 px below the centre, so the digits hang
        // roughly centred.
        canvas.drawTextOnPath(dayNumber, path, 0f, 39 * lineUnit / (float)3, textPaint);


        drawRemoveButton(canvas);
    }

}
