/*
 * Draws a thick rounded outline along the left, top and right edges of the view, open at the
 * bottom. It then fills a slightly inset copy of that shape in black, so only a band of the
 * outline color shows. Line widths and margins scale with the view width. The corner rounding
 * comes from a CornerPathEffect fixed at construction from desiredWidth.
 */
package app.iconpack.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import app.util.RectUtils;

public final class BorderView extends RelativeLayout {
    public Paint strokePaint;
    public Path borderPath;
    public String colorHex;
    public CornerPathEffect cornerEffect;
    public float cornerRadius;
    public RectF roundBounds;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BorderView(Context context, String colorHex, int desiredWidth) {
        super(context);
        this.colorHex = colorHex;
        cornerRadius = desiredWidth * 0.13f;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPath = new Path();
        cornerEffect = new CornerPathEffect((float) desiredWidth / 10);
        roundBounds = new RectF();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();


        // One sixtieth of the width drives every size: a width of 600 gives 10, so the stroke is
        // 30 px wide and the margin is 20 px.
        int subDivWidth = width / 60;

        if (width == 0 || height == 0) {
            // Nothing to draw before the view has a size
            return;
        }

        // Style and color are set again on each frame because the fill pass below leaves the paint
        // in FILL style and black.
        strokePaint.setStyle(Paint.Style.STROKE); // outline only
        RectUtils.applyColor(new StringBuilder("#"), colorHex, strokePaint);
        borderPath.reset();

        strokePaint.setPathEffect(cornerEffect);
        strokePaint.setStrokeWidth(subDivWidth * 3);

        int margin = subDivWidth * 2;
        // The path starts on the bottom edge and goes up, across and back down, so the bottom side
        // gets no stroke.
        borderPath.moveTo(margin, height);
        borderPath.lineTo(margin, margin);
        borderPath.lineTo(width - margin, margin);
        borderPath.lineTo(width - margin, height);
        canvas.drawPath(borderPath, strokePaint);

        borderPath.reset();
        // Inset to 1.5 times the margin, which is 30 px at width 600. Filling this open path
        // closes it along the bottom and covers the inner part of the stroke, which spans 5 to 35
        // px, so a band from 5 to 30 px stays visible.
        borderPath.moveTo(margin * 3 / 2f, height);
        borderPath.lineTo(margin * 3 / 2f, margin * 3 / 2f);
        borderPath.lineTo(width - margin * 3 / 2f, margin * 3 / 2f);
        borderPath.lineTo(width - margin * 3 / 2f, height);

        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(Color.parseColor("#" + "000000"));
        canvas.drawPath(borderPath, strokePaint);

        strokePaint.setStrokeCap(Paint.Cap.ROUND);


        fillPaint.setColor(Color.parseColor("#" + "000000"));
        roundBounds.set(2.0f, 2.0f, cornerRadius - 2.0f, cornerRadius - 2.0f);
    }
}
