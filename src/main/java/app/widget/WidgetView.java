/*
 * Base view for launcher widgets that share a cell-sized frame, a centred label paint and a remove
 * button drawn while editing. The constructor sizes the frame from the launcher's cell size and
 * the item's width and height when the cell size is not positive. It then sets viewRect from the
 * derived padding and calls the subclass's layoutContent. drawRemoveButton draws a round button
 * with a bar at the frame's top-left when showHandle is set, and onTouch removes the item when a
 * tap lands on that spot in edit mode.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.launcher.CellView;

import com.misatix.Launcher;

public abstract class WidgetView extends CellView implements View.OnTouchListener
{
    /**
     * Controls whether drawRemoveButton draws anything.
     */
    public boolean showHandle = false;
    public float downX;
    public float downY;
    public Paint handlePaint;
    public final TextPaint labelPaint;
    public float handleRadius;
    public float iconSize;
    public WidgetType widgetType;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public float margin;
    /**
     * bounds and contentRect hold the RectF that viewRect references at construction, so the
     * constructor's set call shows through all three.
     */
    public final RectF bounds = viewRect;
    public final RectF contentRect = viewRect;

    public WidgetView(Context ctx, ItemInfo item)
    {
        super(ctx);
        this.item = item;
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Launcher.instance.labelTextSize, getResources().getDisplayMetrics());
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(textSize);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // Without a positive cell size from CellView, the frame is derived from the launcher.
        // Example: cells of 100 by 100, an item 2 wide and 1 high and a handleRadius of 24 px give
        // cellWidth 200, cellHgt 100, left and top padding 12, right edge 188 and bottom edge 88.
        if (cellWidth <= 0 || cellHgt <= 0)
        {
            cellWidth = Launcher.instance.cellWidth * item.width;
            cellHgt = Launcher.instance.cellHeight * item.height;
            handleRadius = LauncherUtils.dpToPx(8);
            iconSize = Launcher.instance.iconSize * 0.2237f;
            // The cast binds to handleRadius before the division, so the halving is integer: 24
            // and 25 both give 12.
            paddingTop = paddingLeft = (int) handleRadius/2;
            paddingRight = (int) (cellWidth - handleRadius/2);
            paddingBottom = (int) (cellHgt - handleRadius/2);
        }
        // If the branch was skipped, the padding fields are still 0, so viewRect becomes an empty
        // rect at the origin and margin becomes 0.
        viewRect.set(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // Five percent of the frame width: 176 * 0.05 = 8.8 in the example.
        margin = viewRect.width() * 0.05f;
        // Runs inside this constructor, before any subclass field initializers, so implementations
        // see only state set by this point.
        layoutContent();
        // Set again so that handleRadius has a value when the branch above was skipped; in that
        // case layoutContent has already run with handleRadius 0.
        handleRadius = LauncherUtils.dpToPx(8);
        setOnTouchListener(this);
    }

    public abstract void layoutContent();

    public final void drawRemoveButton(Canvas canvas)
    {
        if (showHandle)
        {

            handlePaint.setStyle(Paint.Style.FILL);
            handlePaint.setColor(Color.parseColor("#D0D0D0"));
            // The button is centred 0.6 radius in from the frame's top-left, so it overhangs the
            // frame by 0.4 radius. With padding 12 and radius 24, its left edge lands at 2.4,
            // still inside the view.
            canvas.drawCircle(viewRect.left + (handleRadius * 0.6f), viewRect.top + (handleRadius * 0.6f), handleRadius, handlePaint);
            // draw the remove button
            handlePaint.setStrokeWidth(handleRadius * 0.2f);
            handlePaint.setColor(Color.BLACK);

            // A horizontal bar through the button's centre, running from the frame's left edge to
            // 1.2 radius right of it, with a stroke 0.2 radius thick.
            canvas.drawLine(viewRect.left + (handleRadius * 0.6f) - (handleRadius * 0.6f), viewRect.top + (handleRadius * 0.6f), viewRect.left + (handleRadius * 0.6f) + (handleRadius * 0.6f), viewRect.top + (handleRadius * 0.6f), handlePaint);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                // A release more than 80 pixels from the press on either axis is not a tap and
                // falls through to return false.
                if (!(Math.abs(downX - upX) > 80 || Math.abs(downY - upY) > 80))
                {
                    // a tap on the remove button in edit mode removes the widget
                    if (Launcher.instance.getLauncherBaseView().getInEditMode())
                    {
                        // The hit area is a square of side 2 * handleRadius around the button
                        // centre, tested on the press point. With radius 24 and left 12 it covers
                        // x from 2.4 to 50.4, exclusive.
                        if (downX > viewRect.left + (handleRadius * 0.6f) - handleRadius && downX < viewRect.left + (handleRadius * 0.6f) + handleRadius)
                        {
                            if (downY > viewRect.top + (handleRadius * 0.6f) - handleRadius && downY < viewRect.top + (handleRadius * 0.6f) + handleRadius)
                            {
                                // Returning true consumes the event; every other path returns
                                // false.
                                LauncherUtils.removeItem(item);
                                return true;
                            }
                        }
                    }
                    return false;
                }
            default:
                break;
        }
        return false;
    }

    /**
     * Changes only item.title and requests no redraw; when no item is bound, the call does
     * nothing.
     */
    public void setLabel(String str)
    {
        if (item != null)
        {
            item.title = str;
        }
    }
    /**
     * Returns null unless a subclass assigns widgetType.
     */
    public WidgetType getWidgetType() {return widgetType;}

    public enum WidgetType
    {
        DIGITAL_CLOCK,
        ANALOG_CLOCK,
        BATTERY,
        WEATHER,
        CALENDER,
        MEMORY,
        RAM,
        NETWORK,
        CUSTOMVIEW,
        MUSIC_PLAYER;
        WidgetType()
        {
        }
    }

}
