/*
 * Draws a black rounded card holding a white magnifying glass and a left-aligned "Search" label,
 * and sets a tap action unless isInfo is set. Horizontal sizes use unit (width/40) and vertical
 * insets use padding (height/40), both fixed at construction. onDraw reuses its Paint, Path and
 * TextPaint and draws the remove button last, so it sits on top.
 */
package app.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.misatix.Launcher;

import app.widget2.WidgetClickAction;
import app.data.ItemInfo;
import app.widget.WidgetView;

public final class SearchIconView extends WidgetView {
  public final float unit = bounds.width() / 40;
  public final float padding = bounds.height() / 40;

  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Path path = new Path();


  public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

  public double angle;
  public float arrowX;
  public Typeface typeface;
  public float arrowY;
  public float arrowEndX;
  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  public static final int STATE_NONE = 0;

  public SearchIconView(Context context, ItemInfo info, boolean flag, boolean isInfo) {
     super(context, info);

    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AccordAlternate.ttf");

    if(!isInfo){
      setOnClickListener(WidgetClickAction.OPEN_APP_7);
    }
  }

  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    paint.setStrokeWidth(unit/2);
    paint.setColor(Color.parseColor("#000000"));
    paint.setStyle(Paint.Style.FILL);
    // The card is inset one unit at the sides and three paddings at the top and bottom. A width of
    // 400 and height of 100 give insets of 10 and 7.5 px, with a corner radius of 10.
    canvas.drawRoundRect(bounds.left + unit, bounds.top + 3 * padding, bounds.right - unit, bounds.bottom - 3 * padding, unit, unit, paint);

    //magnifying glass

    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(Color.parseColor("#ffffff"));
    canvas.drawCircle(bounds.left + 12 * unit, bounds.centerY(), 1.5f * unit, paint);

    // The negative 40° angle makes the sine negative, so the handle points down and to the left.
    // It runs from the rim at 1.5 units to 3.5 units; with unit 10, its ends sit about (−9.6,
    // 11.5) and (−22.5, 26.8) px from the lens centre.
    angle = -(2 * Math.PI / 9);
    arrowX = (float) ((bounds.left +  12 * unit ) + (1.5f * unit) * Math.sin(angle));
    arrowY = (float) ((bounds.centerY() ) + (1.5f * unit) * Math.cos(angle));
    arrowEndX = (float) ((bounds.left +  12 * unit ) + (3.5f * unit) * Math.sin(angle));
    float arrowEndY = (float) ((bounds.centerY() ) + (3.5f * unit) * Math.cos(angle));

    canvas.drawLine(arrowX, arrowY, arrowEndX, arrowEndY, paint);

    textPaint.setColor(Color.parseColor("#ffffff"));
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setTextAlign(Paint.Align.LEFT);
    textPaint.setTextSize(unit * 4);
    path.reset();


    path.moveTo(bounds.left + 15 * unit , bounds.centerY());
    path.lineTo(bounds.right , bounds.centerY());

    // The text starts at left + 15 units, just right of the lens. The offset, a third of the text
    // size, lowers the baseline so the label sits roughly centred on centerY.
    canvas.drawTextOnPath("Search", path, 0, unit * 4 / 3, textPaint);

    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setTextSize(unit * 2.5f);
    textPaint.setColor(Color.parseColor("#ffffff"));
    textPaint.setTextAlign(Paint.Align.LEFT);
    textPaint.setTypeface(typeface);

    drawRemoveButton(canvas);
  }

  @Override
  public final void layoutContent() {
    widgetType = WidgetType.CUSTOMVIEW;
  }
}
