/*
 * Base view for the drawer's app icons. Each instance reads the launcher's all-apps padding once,
 * at construction, and drawIconFrame draws a frame in the current all-apps shape through
 * ShapeRenderer.
 */
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.misatix.Launcher;

import app.ui.shape.ShapeRenderer;

/**
 * Base of the drawer's app views. iconPadding starts as the all-apps padding fraction; each
 * subclass scales it by its icon size.
 */
public class BaseView extends View {
    public float iconPadding;

    public BaseView(Context context) {
        super(context);
        this.iconPadding = Launcher.instance.getAllAppsIconPadding();
    }

    /**
     * Draws the icon frame in the all-apps icon shape; the paint's style and colour are changed.
     */
    public final void drawIconFrame(Canvas canvas, Paint paint, RectF rect) {
        // The shape number is read on every draw, whereas iconPadding is fixed when the view is
        // built.
        ShapeRenderer.drawShape(Launcher.instance.allAppsIconShapeNum, canvas, rect, paint, null);
    }
}
