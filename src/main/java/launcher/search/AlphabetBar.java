/*
 * Draws a vertical letter index and turns a drag along it into section selections. setAlphabetList
 * loads one letter per section. onTouchEvent maps the finger's y to a letter index, stores
 * selected and touchY, and reports each change to the listener. onDraw reads those two fields to
 * paint the letters and the bubble, so they are the only state touch and draw share.
 */
package launcher.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.misatix.Launcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The drawer's letter index. The letters sit in a strip of barWidth at the right edge; the rest of
 * the view, to the left, shows the touched letter in a bubble. Touches that start outside the
 * strip pass through to the list below.
 */
public final class AlphabetBar extends View {
    public final int barWidth;
    public final List<String> letters = new ArrayList<>();
    public final TextPaint textPaint;
    public final Paint bubblePaint;
    /**
     * Receives an index into letters, which is also the position of that section in the list given
     * to setAlphabetList. It may be null; touches then only move the bubble.
     */
    public OnAllAppsAlphabetListener listener;
    public int selected = -1;
    public float touchY;

    public interface OnAllAppsAlphabetListener {
        void onAlphabetSelected(int sectionIndex);
    }

    public AlphabetBar(Context context, int barWidth) {
        super(context);
        this.barWidth = barWidth;
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bubblePaint.setColor(Color.parseColor("#99000000"));
    }

    public final void setOnAllAppsAlphabetListener(OnAllAppsAlphabetListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the drawer's sections, in order, and keeps their letters.
     */
    public final void setAlphabetList(List sections) {
        this.letters.clear();
        for (Object section : sections) {
            this.letters.add((String) ((HashMap) section).get("SECTION_ALPHABET"));
        }
        this.selected = -1;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.letters.isEmpty()) {
            return;
        }
        // Each letter gets an equal band of the height. For example, 1040 px and 26 letters give
        // 40 px bands and a text size of min(32, barWidth/2).
        float letterHeight = (float) getHeight() / this.letters.size();
        float x = getWidth() - this.barWidth / 2f;
        this.textPaint.setColor(Color.parseColor("#" + Launcher.instance.getFontColor()));
        this.textPaint.setTextSize(Math.min(letterHeight * 0.8f, this.barWidth * 0.5f));
        for (int i = 0; i < this.letters.size(); i++) {
            float centerY = letterHeight * i + letterHeight / 2f;
            // Subtracting half of descent plus ascent (ascent is negative) shifts the baseline so
            // the glyph is centred on centerY.
            canvas.drawText(this.letters.get(i), x, centerY - (this.textPaint.descent() + this.textPaint.ascent()) / 2f, this.textPaint);
        }
        if (this.selected >= 0) {
            // The bubble sits left of the strip at the finger's height, clamped inside the view.
            float radius = this.barWidth;
            // The radius is barWidth, so the bubble's right edge sits 1.5 bar widths from the
            // view's right edge, half a bar clear of the strip.
            float bubbleX = getWidth() - this.barWidth * 2.5f;
            float bubbleY = Math.max(radius, Math.min(getHeight() - radius, this.touchY));
            canvas.drawCircle(bubbleX, bubbleY, radius, this.bubblePaint);
            this.textPaint.setTextSize(radius);
            canvas.drawText(this.letters.get(this.selected), bubbleX, bubbleY - (this.textPaint.descent() + this.textPaint.ascent()) / 2f, this.textPaint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (this.letters.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a down outside the strip means this view gets no further
                // events of that gesture, so the list underneath handles it.
                if (event.getX() < getWidth() - this.barWidth) {
                    return false;
                }
                // A down inside the strip selects like a move.
            case MotionEvent.ACTION_MOVE:
                this.touchY = event.getY();
                // Scales y to a letter index: with 26 letters and 1040 px, y = 500 gives 12. A
                // drag can leave the view, so the index is clamped; y = -50 gives -1, which
                // becomes 0.
                int index = (int) (event.getY() * this.letters.size() / getHeight());
                index = Math.max(0, Math.min(this.letters.size() - 1, index));
                if (index != this.selected) {
                    this.selected = index;
                    if (this.listener != null) {
                        this.listener.onAlphabetSelected(index);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.selected = -1;
                invalidate();
                return true;
        }
        return true;
    }
}
