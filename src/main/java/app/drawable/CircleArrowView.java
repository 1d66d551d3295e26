/*
 * Draws a black outlined pill frame with a magnifying-glass icon near its left edge, and attaches
 * a tap listener unless isInfo is set. Padding (height/40) and icon radius (15% of height) come
 * from bounds; onDraw reuses one Paint and Path and draws the remove button last, so it sits on
 * top.
 */
package app.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.misatix.Launcher;

import app.widget2.ActionClickListener;
import app.data.ItemInfo;
import app.widget.WidgetView;

public final class CircleArrowView extends WidgetView {
  public static final int STATE_NONE = 0;
  public float arrowX;
  public float arrowY;
  /**
   * Computed once at construction, after the superclass constructor has run. A height of 400 gives
   * 10 here and 60 for iconRadius.
   */
  public final float padding = bounds.height() / 40;
  public final float iconRadius = bounds.height() * 15 / 100;
  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Path path = new Path();
  public double angle;

  public CircleArrowView(Context context, ItemInfo info, boolean flag, boolean isInfo) {
       super(context, info);


       if(!isInfo) {
         setOnClickListener(ActionClickListener.ACTION_3);
       }
     }




  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // outlined rounded frame

    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(Color.BLACK);
    paint.setStrokeWidth(padding * 2);
    // The corner radius, height/2 − 2·padding, is half the inset rect's height, so the ends are
    // full semicircles: a height of 400 gives a rect 360 tall with radius 180.
    canvas.drawRoundRect(bounds.left + padding, bounds.top + padding * 2, bounds.right - padding, bounds.bottom - padding * 2, bounds.height() / 2 - padding * 2, bounds.height() / 2 - padding * 2, paint);

    // magnifying glass

    canvas.drawCircle(bounds.left + iconRadius * 3 + padding * 4, bounds.centerY() - iconRadius + padding * 4, iconRadius, paint);

    // The handle runs at 45° from the lens rim out to 2.5 radii. With radius 60, its ends sit
    // about 42 and 106 px right of and below the lens centre.
    angle = Math.PI / 4;
    arrowX = (float) ((bounds.left + iconRadius * 3 + padding * 4) + iconRadius * Math.sin(angle));
    arrowY = (float) ((bounds.centerY() - iconRadius + padding * 4) + iconRadius * Math.cos(angle));
    path.reset();
    path.moveTo(arrowX, arrowY);
    angle = Math.PI / 4;
    arrowX = (float) ((bounds.left + iconRadius * 3 + padding * 4) + (5 * iconRadius/2) * Math.sin(angle));
    arrowY = (float) ((bounds.centerY() - iconRadius + padding * 4) + (5 * iconRadius/2) * Math.cos(angle));
    path.lineTo(arrowX, arrowY);


    canvas.drawPath(path, paint);

    drawRemoveButton(canvas);
  }

  @Override
  public final void layoutContent() {
    widgetType = WidgetType.CUSTOMVIEW;
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }
}
