/*
 * A layout view that strokes a horizontal line near its top edge, plus an optional vertical line
 * down its middle. It draws with the width and height passed to its constructor rather than its
 * measured size. The Paint and Path are built once, and the path is rebuilt on every draw.
 */
package ui.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.LinearLayout;

public final class DividerLineView extends LinearLayout {

    // declare class variables
    public final Paint paint;
    public final Path path;
    /**
     * Drawing coordinates come from these constructor values, not from getWidth() or getHeight(),
     * so they must match the size the view is actually given.
     */
    public final int width;
    public final int height;
    public final boolean showMiddleLine;

    // class constructor
    public DividerLineView(final Context context, final int width,
                           final int height, final boolean addLine)
        {
        // initialize superclass
        super(context);

        // initialize properties
        this.width = width;
        this.height = height;

        int padding = width / 60;
        this.showMiddleLine = addLine;

        // prepare render resources
        this.path = new Path();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(Color.parseColor("#dbdbdb"));
        this.paint.setStrokeWidth(2.0f);
        this.paint.setStyle(Paint.Style.STROKE);
        }

    // draws a divider line
    @Override public void onDraw(final Canvas canvas)
        {
        // call superclass
        super.onDraw(canvas);

        // draw divider lines
        this.path.reset();
        // The 2-pixel stroke is centred on y 2, so it covers y 1 to 3 and is not clipped by the
        // top edge.
        this.path.moveTo(0.0f, 2.0f);
        this.path.lineTo(this.width, 2.0f);
        if(this.showMiddleLine)
            {
            // For a width of 1080 the vertical line sits at x 540 and spans the full height.
            this.path.moveTo(this.width / 2.0f, 0.0f);
            this.path.lineTo(this.width / 2.0f, this.height);
            }
        canvas.drawPath(this.path, this.paint);
        }
    }
