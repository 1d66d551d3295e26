/*
 * Draws a rounded rectangle of the constructor's width and height and centres the string resource
 * R.string.edit on it. The canvas clip gives the space to centre in, and the text's measured
 * bounds give the offset.
 */
package app.ui.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.View;

import com.misatix.R;

public final class EditIconView extends View {

    public int width;
    public int height;
    public final RectF bounds;
    public Paint paint;
    public TextPaint textPaint;
    public final Rect textBounds;
    public Context context;

    public EditIconView(Context context, int width, int height) {
        super(context);
        this.context = context;
        this.width = width;
        this.height = height;
        bounds = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        int centerX = width / 2;
        int centerY = height / 2;
        textBounds = new Rect();
        setWillNotDraw(false);
        textBounds.set(0, 0, width, height);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, width, height);
        paint.setColor(Color.parseColor("#F2EEDD"));
        canvas.drawRoundRect(bounds, 0.25f * width, 0.25f * width, paint);
        textPaint.setTextSize(0.60f * height);
        textPaint.setColor(Color.parseColor("#79797A"));
        // From here on, paint is the text paint and shadows the background field.
        Paint paint = textPaint;
        String text = context.getString(R.string.edit);
        int halfHeight;
        int textWidth;
        // The clip size is taken first because getTextBounds then overwrites textBounds with the
        // text's own box.
        canvas.getClipBounds(this.textBounds);
        // Integer division drops the half pixel for odd heights, so a clip height of 101 also
        // gives 50.
        halfHeight = this.textBounds.height() / 2;
        // Horizontally, a clip width of 100 and text bounds with left 2 and width 60 give x = 50 -
        // 30 - 2 = 18.
        textWidth = this.textBounds.width();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(text, 0, text.length(), this.textBounds);
        // The vertical term starts at halfHeight: a clip height of 100 gives halfHeight 50 before
        // the text adjustment.
        canvas.drawText(text, (textWidth / 2.0f) - (this.textBounds.width() / 2.0f) - this.textBounds.left,
                halfHeight + (this.textBounds.height() / 2.0f) - this.textBounds.bottom, paint);
    }
}
