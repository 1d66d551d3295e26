/*
 * Draws a weather tile with a tinted icon near the top and a condition label along a line near the
 * bottom, both sized from a unit equal to one twenty-fifth of the bounds height. The label comes
 * from the prefs object fetched in the constructor. Outside preview, attaching to a window sets
 * refreshing and schedules one label update after 350 ms. Detaching clears the flag so a pending
 * update does nothing. Preview tiles show a fixed label and get no click action.
 */
package weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;

import app.data.AppPrefs;
import app.data.ItemInfo;
import app.data.MusicController;
import app.widget.WidgetView;
import app.widget2.ActionClickListener;
import app.listener.TypefaceTargetD;
import com.misatix.R;
import androidx.core.graphics.drawable.DrawableCompat;

public final class WeatherWidget extends WidgetView implements TypefaceTargetD {
  public static final int DEFAULT_VALUE = 0;
  public final Path path;
  public final AppPrefs weatherData;
  public final Drawable icon;
  public final boolean preview;
  public final Typeface typeface;
  public final TextPaint textPaint;
  public final float iconSize9;
  public final float unit;
  public String label = "";
  public boolean refreshing = false;

  public WeatherWidget(final Context context, final ItemInfo itemInfo, final boolean showToast, final boolean preview) {
    super(context, itemInfo);
    this.context = context;
    this.preview = preview;
    path = new Path();
    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    weatherData = MusicController.getPrefs();
    typeface = Typeface.createFromAsset(context.getAssets(),
        "fonts/Roboto-Regular.ttf");
    // Computed once from the bounds at construction, so later size changes don't rescale the
    // drawing; a height of 250 gives a unit of 10, an icon half-width of 40 and a text size of 40.
    unit = bounds.height() / 25f;
    iconSize9 = unit * 4f;
    icon = context.getResources().getDrawable(R.drawable.set_weather_icon_white);
    if (preview) {
      label = "Clear";
    } else {
      setOnClickListener(ActionClickListener.ACTION_10);
    }
  }

  @Override
  public final void onStatus(final String statusLabel) {

  }

  @Override
  public final void layoutContent() {
    widgetType = WidgetView.WidgetType.WEATHER;
  }

  @Override
  public final void updateText(){
    label = weatherData.getTempCondition();
    // The label is always replaced, but a redraw is requested only while attached outside preview.
    if (refreshing) invalidate();
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (!preview) {
      refreshing = true;
      // The flag is checked again when the callback runs because the view may be detached during
      // the 350 ms wait.
      new Handler().postDelayed(() -> {
        if (refreshing) updateText();
      }, 350);
    }
  }

  @Override
  public final void onDetachedFromWindow() {
    // Cleared before detaching so the delayed callback skips its update.
    refreshing = false;
    super.onDetachedFromWindow();
  }

  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (icon != null) {
      final float cX = bounds.centerX();
      final float cY = bounds.top;
      // With a unit of 10 and a top of 0, the icon fills an 80-pixel square from x = centerX - 40
      // to centerX + 40 and y = 40 to 120.
      icon.setBounds((int) (cX - iconSize9), (int) (cY + iconSize9),
          (int) (cX + iconSize9),
          (int) (cY + iconSize9 * 3));
      DrawableCompat.setTint(icon, Color.parseColor("#C5C4C4"));
      icon.draw(canvas);
    }
   
    textPaint.setColor(Color.parseColor("#C5C4C4"));
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setTextSize(unit * 4);
    textPaint.setLetterSpacing(0.25f);
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setTypeface(typeface);
    // The label is drawn along a horizontal path near the bottom edge
    path.reset();
    path.moveTo(bounds.left, bounds.bottom - unit * 2);
    path.lineTo(bounds.right, bounds.bottom - unit * 2);
    // Text wider than the bounds loses its start to an ellipsis, and centre alignment places it at
    // the middle of the full-width path.
    canvas.drawTextOnPath((String) TextUtils.ellipsize("" + label, textPaint, bounds.width(), TextUtils.TruncateAt.START), path, 0, 0, textPaint);
    drawRemoveButton(canvas);
  }

  @Override
  public final void onTypefaceChanged(final Typeface typeface) {

  }

}
