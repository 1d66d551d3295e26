/*
 * Draws a white magnifying glass and a centred "Search here" label, and sets a navigation tap
 * listener unless isInfo is set. Sizes scale from unit, a fortieth of the bounds width fixed at
 * construction. onDraw reuses one Paint, Path and TextPaint and draws the remove button last, so
 * it sits on top.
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

import app.data.ItemInfo;
import app.drawer.NavClickListener;
import app.widget.WidgetView;

public final class SearchHereView extends WidgetView {

  /**
   * A width of 400 gives a unit of 10, a lens radius of 25 and a text size of 50.
   */
  public final float unit = bounds.width() / 40;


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

  public SearchHereView(Context context, ItemInfo info, boolean flag, boolean isInfo) {
    super(context, info);
    bounds.height();

    // Loaded once per instance from the app assets, not on every draw.
    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AccordAlternate.ttf");
    if(!isInfo){
      setOnClickListener(NavClickListener.openNinth);
    }
  }



  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    paint.setStrokeWidth(unit/2);
    paint.setColor(Color.parseColor("#000000"));
    paint.setStyle(Paint.Style.FILL);

    //magnifying glass

    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(Color.parseColor("#ffffff"));
    canvas.drawCircle(bounds.left + 4 * unit, bounds.centerY(), 2.5f * unit, paint);

    // 2π/9 is 40°. The handle starts on the lens rim at 2.5 units and ends 5 units out, down and
    // to the right. With unit 10, its ends sit about (16, 19) and (32, 38) px from the lens
    // centre.
    angle = (2 * Math.PI / 9);
    arrowX = (float) ((bounds.left +  4 * unit ) + (2.5f * unit) * Math.sin(angle));
    arrowY = (float) ((bounds.centerY() ) + (2.5f * unit) * Math.cos(angle));
    arrowEndX = (float) ((bounds.left +  4 * unit ) + (5f * unit) * Math.sin(angle));
    float arrowEndY = (float) ((bounds.centerY() ) + (5f * unit) * Math.cos(angle));

    canvas.drawLine(arrowX, arrowY, arrowEndX, arrowEndY, paint);

    textPaint.setColor(Color.parseColor("#ffffff"));
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setTextSize(unit * 5);
    path.reset();


    path.moveTo(bounds.left + 7 * unit , bounds.centerY());
    path.lineTo(bounds.right , bounds.centerY());

    // With CENTER alignment, the text is centred on the midpoint of the path, between left + 7
    // units and the right edge. The vertical offset, a third of the text size, lowers the baseline
    // so the label sits roughly centred on centerY.
    canvas.drawTextOnPath("Search here", path, 0, unit * 5 / 3, textPaint);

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
