/*
 * Layout that paints a thin outlined, translucently filled rectangle behind its children, in the
 * color named at construction. Each draw recomputes the size and margin, rebuilds the path,
 * strokes it and then fills the same path.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.LinearLayout;

import app.util.RectUtils;

public final class OutlineView extends LinearLayout {
    public final String colorName;
    public final Paint fillPaint;
    public final CornerPathEffect cornerEffect;
    public final Paint strokePaint;
    public final Path outlinePath;
    /**
     * Only the value 1 draws the outline; any other value leaves just the default LinearLayout
     * drawing.
     */
    public int shapeType = 1;
    public int viewWidth;
    public int viewHeight;
    public int strokeMargin;

    public OutlineView(Context context, String str) {
        super(context);
        this.colorName = str;
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.outlinePath = new Path();
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Rounds the path's corners with a radius of 5 pixels, for both the stroke and the fill.
        this.cornerEffect = new CornerPathEffect(5.0f);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        // Integer division: a 300-pixel-wide view gets a margin of 5, and any view under 60 pixels
        // wide gets 0, which puts the outline on the view's edges.
        this.strokeMargin = this.viewWidth / 60;
        if (this.shapeType == 1) {
            this.strokePaint.setStrokeWidth(1.0f);
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setPathEffect(this.cornerEffect);
            this.outlinePath.reset();
            // With width 300 and margin 5, the rectangle runs from x 2.5 to 297.5 and from y 5 to
            // the height minus 5. Half the margin is kept at the sides and the full margin at top
            // and bottom.
            this.outlinePath.moveTo((float) this.strokeMargin / 2.0f, (float) this.strokeMargin);
            this.outlinePath.lineTo((float) this.strokeMargin / 2.0f, (float) (this.viewHeight - this.strokeMargin));
            this.outlinePath.lineTo((float) this.viewWidth - (float) this.strokeMargin / 2.0f, (float) (this.viewHeight - this.strokeMargin));
            this.outlinePath.lineTo((float) this.viewWidth - (float) this.strokeMargin / 2.0f, (float) this.strokeMargin);
            this.outlinePath.close();
            // The plain "#" prefix gives the stroke the color exactly as named.
            RectUtils.applyColor(new StringBuilder("#"), this.colorName, this.strokePaint);
            canvas.drawPath(this.outlinePath, this.strokePaint);
            this.fillPaint.setStrokeWidth(1.0f);
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.fillPaint.setPathEffect(this.cornerEffect);
            // Same color with a translucent alpha prefix for the fill
            RectUtils.applyColor(new StringBuilder("#4d"), this.colorName, this.fillPaint);
            canvas.drawPath(this.outlinePath, this.fillPaint);
        }
    }
}
