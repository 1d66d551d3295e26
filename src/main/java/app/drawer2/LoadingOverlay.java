/*
 * Full-area view that fills itself with a fixed translucent colour and draws "Loading.." in white.
 * The text is centred horizontally and sits slightly below the vertical centre. AppDrawerPage lays
 * it over the app list until a non-null list arrives.
 */
package app.drawer2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

public final class LoadingOverlay extends View
{
    public Paint       borderPaint;
    public TextPaint   textPaint;
    public int         padding;
    
    public LoadingOverlay(Context context)
    {
        super(context);
        setWillNotDraw(false);
        
        /*Create text Paint*/
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Converts 18 dp to pixels for the current display density.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        
        /*Create Border Paint*/
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStrokeWidth(5);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }
    
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        /*Draw background color*/
        String bckColor = "#26000000";
        canvas.drawColor(Color.parseColor(bckColor));
        
        /*Padding is a tenth of the width*/
        padding = ((getWidth() * 10) / 100);
        
        /*Calculate center X and Y*/
        int widgetCenterX = getWidth() / 2;
        int widgetCenterY = getHeight() / 2;
        int centerLineY = widgetCenterY + (padding / 2);
        
        /*Calculate to Draw text at center*/
        float descent = textPaint.descent();
        float textSpace = textPaint.descent() - textPaint.ascent();
        // Puts the middle of the glyph box on centerLineY. Example: ascent -40 and descent 10 give
        // textSpace 50, so the baseline is centerLineY + 25 - 10 = centerLineY + 15.
        float centerTextY = ((textSpace / 2f) + centerLineY) - descent;
        
        /*Draw Text*/
        canvas.drawText("Loading..", widgetCenterX, centerTextY, textPaint);
    }
}
