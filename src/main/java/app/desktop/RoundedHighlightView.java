/*
 * A RelativeLayout that fills its own bounds with a rounded rectangle in a translucent theme color
 * and swallows taps with an empty click handler.
 */
package app.desktop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import text.TextStyler;

import com.misatix.Launcher;

public final class RoundedHighlightView extends RelativeLayout
        implements View.OnClickListener {
    public final RectF bounds = new RectF();
    public Paint paint;
    public float touchX;
    public float touchY;
    
    public ScaleAnimation zoomIn;
    public ScaleAnimation zoomOut;
    
    public RoundedHighlightView(Context paramContext) {
        super(paramContext);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Prefixes the theme color with "99", which parseColor reads as the alpha byte when the
        // theme color gives six hex digits.
        paint.setColor( Color.parseColor(new StringBuilder("#99")
                .append(Launcher.instance.getThemeColor()).toString()));

        // ViewGroups skip onDraw by default, so drawing must be switched on for the rounded
        // rectangle to appear.
        setWillNotDraw(false);
        // An empty handler still makes the view clickable, so taps stop here instead of reaching
        // views behind it.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0.0F, 0.0F, this.getWidth(), this.getHeight());
        Paint paint = this.paint;
        StringBuilder builder = new StringBuilder("#99");
        TextStyler.applyColor(Launcher.instance, builder, paint);
        RectF bounds = this.bounds;
        float width = (float) this.getWidth();
        float corner = (float) 2;
       
        // corner radius relative to the view width
        float width2 = (width * 0.2237F / corner);
        float width3 = (float) this.getWidth();
        canvas.drawRoundRect(bounds, width2, width3 * 0.2237F / corner, this.paint);
           
    }
    @Override
    public final void onAttachedToWindow(){
        super.onAttachedToWindow();
    }
}
