/*
 * Draws a rounded rectangle filling the view's current size, with a plus sign on top. The sign's
 * centre, arm length and stroke width are fixed from the constructor's width and height.
 */
package app.ui.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class PlusIconView extends View {

    public int size;
    public final RectF bounds;
    public Paint paint;
    public int centerX;
    public int centerY;
    public float armLength;

    public PlusIconView(Context context, int width, int height) {
        super(context);
        size = width;
        bounds = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerX = width / 2;
        centerY = height / 2;
        // Example: width 100 and height 80 give a centre of (50, 40) and arms of 24, so the lines
        // span x 26 to 74 and y 16 to 64, drawn with a stroke of 0.03 * 100 = 3.
        armLength = height * 0.3f;
        setWillNotDraw(false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#F2EEDD"));
        canvas.drawRoundRect(bounds, 0.25f * getWidth(), 0.25f * getWidth(), paint);
        // One Paint draws both shapes, so its colour must be switched after the background and
        // before the lines.
        paint.setColor(Color.parseColor("#79797A"));
        paint.setStrokeWidth(0.03f * size);
        canvas.drawLine(centerX - armLength, centerY, centerX + armLength, centerY, paint);
        canvas.drawLine(centerX, centerY - armLength, centerX, centerY + armLength, paint);
    }
}
