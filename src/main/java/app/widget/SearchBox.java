/*
 * Draws a rounded search field with an icon and a label, and reacts to taps on it. The constructor
 * fixes the field and icon rectangles from the given width, height and textGap, loads the label
 * and icon, and installs a GestureTouchListener. That listener records the press point and checks
 * it on release. onDraw fills and outlines the field, then draws the icon inside iconBounds and
 * the label after it, centred vertically. A tap inside the field either leaves the launcher's edit
 * mode or opens the search overlay, through the LauncherListener stored as listener.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;


import app.data.GestureTouchListener;
import app.data.LauncherUtils;
import text.TextStyler;

import com.misatix.Launcher;
import com.misatix.LauncherListener;
import com.misatix.R;

import androidx.core.content.res.ResourcesCompat;

public final class SearchBox extends View
{
    /**
     * Stores the listener that the touch handler reads on release; while it is null, the default,
     * taps do nothing.
     */
    public void setOnWidgetScrSearchBoxClickListener(SearchBoxClickListener searchBoxClickListener)
    {
        this.listener = searchBoxClickListener;
    }
    public SearchBoxClickListener listener;
    /**
     * Has no methods; the touch handler casts the stored instance to LauncherListener to reach its
     * launcher.
     */
    public interface SearchBoxClickListener
    {
    }

    public Paint paint;
    public RectF bounds;
    public RectF iconBounds;
    public Drawable icon;
    public String text;
    public TextPaint textPaint;
    /**
     * Press position, written on ACTION_DOWN and read on ACTION_UP for both the tap test and the
     * hit test.
     */
    public float touchX;
    public float touchY;
    /**
     * Pixel gap used twice over as the field's side inset, once as its bottom inset, as the icon's
     * inset and as the space before the label.
     */
    public int textGap;

    public SearchBox(Context context, int width, int height, int textGap)
    {
        super(context);
        this.textGap = textGap;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(5F);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, getResources().getDisplayMetrics());
        textPaint.setColor(Color.parseColor("#E8E8E8"));
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        bounds = new RectF();
        // On the example of width 1000, height 200, textGap 10, at a density where 25 dp is 75 px,
        // the field is (20, 75, 980, 190), so its height is 115.
        bounds.set(
                textGap * 2,
                LauncherUtils.dpToPx(25.0f),
                width  - (textGap * 2),
                height - textGap
        );
        iconBounds = new RectF();
        // Half the field height, truncated; it serves as the icon's width and, halved as an
        // integer on each side, as its height. A height of 115 gives 57.
        int iconRadius = (int)((float)bounds.height() * 0.5f);
        // The icon sits textGap in from the field's left edge and is centred on the field's
        // vertical middle; the example continues as (30, 104.5, 87, 160.5).
        iconBounds.set(
                bounds.left + (float)textGap,
                bounds.height() / 2.0f + bounds.top - (float)(iconRadius / 2),
                (bounds.left + (float)textGap) + (float)iconRadius,
                bounds.height() / 2.0f + bounds.top + (float)(iconRadius / 2)
        );
        text = context.getResources().getString(R.string.search);
        icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.search, null);
        if (icon != null)
        {
            // Tints the icon with the same colour string the label uses.
            icon.setColorFilter(Color.parseColor("#E8E8E8"), PorterDuff.Mode.MULTIPLY);
        }
        setOnTouchListener(new GestureTouchListener(context)
        {
            @Override
            public final void handleTouch(MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_UP:
                        float upX = event.getX();
                        float upY = event.getY();
                        // A release that LauncherUtils.isTap rejects for the recorded press point
                        // is ignored.
                        if (!LauncherUtils.isTap(touchX, upX, touchY, upY, false, false))
                        {
                            break;
                        }
                        // The hit test uses the press point, not the release point, and excludes
                        // the border, so a press exactly on bounds.left is not accepted.
                        if (touchX <= bounds.left || touchX >= bounds.right || touchY <= bounds.top || touchY >= bounds.bottom)
                        {
                            break;
                        }
                        if (listener != null)
                        {
                            // The listener must be a LauncherListener. Any other
                            // implementation of the empty interface throws ClassCastException
                            // here.
                            LauncherListener searchListener = (LauncherListener) listener;
                            // In edit mode the tap only leaves edit mode; the search overlay opens
                            // only when not editing.
                            if (Launcher.instance.getLauncherBaseView().getInEditMode())
                            {
                                searchListener.launcher.exitEditMode();
                            }
                            else
                            {
                                Launcher.showSearchOverlay(searchListener.launcher);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        touchX = event.getX();
                        touchY = event.getY();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The same paint draws the field twice, first filled and then outlined with the 5-pixel
        // stroke set in the constructor. Each pass takes its colour from TextStyler.applyColor
        // with a different prefix, and a corner radius of half the height makes both ends
        // semicircles.
        paint.setStyle(Paint.Style.FILL);
        TextStyler.applyColor(Launcher.instance, new StringBuilder("#80"), paint);
        canvas.drawRoundRect(bounds, bounds.height() / 2.0f, bounds.height() / 2.0f, paint);
        paint.setStyle(Paint.Style.STROKE);
        TextStyler.applyColor(Launcher.instance, new StringBuilder("#"), paint);
        canvas.drawRoundRect(bounds, bounds.height() / 2.0f, bounds.height() / 2.0f, paint);
        canvas.save();
        // Translating lets the icon's bounds start at 0,0 with iconBounds' size; save and restore
        // keep the translation from shifting the label drawn next.
        canvas.translate(iconBounds.left, iconBounds.top);
        icon.setBounds(0, 0, (int) iconBounds.width(), (int) iconBounds.height());
        icon.draw(canvas);
        canvas.restore();
        String text = this.text;
        float textX = (float) textGap + iconBounds.right;
        // Sets the baseline so the ascent-to-descent box is centred on the field. With ascent -40
        // and descent 10 the baseline is centerY + 15, so glyphs span centerY - 25 to centerY +
        // 25.
        float textY = bounds.centerY() + (textPaint.descent() - textPaint.ascent()) / 2.0f - textPaint.descent();
        canvas.drawText(text, textX, textY, textPaint);
    }
}
