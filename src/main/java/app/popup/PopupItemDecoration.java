/*
 * Draws separators in onDraw, beneath the row views, with a single Paint set up once in the
 * constructor.
 */
package app.popup;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.misatix.Launcher;

/**
 * A thin divider under every popup row except the last.
 */
public final class PopupItemDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint = new Paint();

    public PopupItemDecoration(Launcher launcher) {
        paint.setColor(Color.parseColor("#33000000"));
        paint.setStrokeWidth(1.0f);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Stops one short of the child count, so the last attached row gets no line, and with one
        // child or none nothing is drawn.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
        }
    }
}
