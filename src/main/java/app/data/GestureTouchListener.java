/*
 * The detector sees each event before handleTouch does. Its SimpleOnGestureListener forwards only
 * onLongPress, so other gestures it recognises go nowhere. Both hooks are empty by default, so
 * subclasses override just the ones they need.
 */
package app.data;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds every touch to handleTouch and reports a long press to onLongPress; always consumes the
 * touch.
 */
public abstract class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    public GestureTouchListener(Context context) {
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                GestureTouchListener.this.onLongPress();
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
        handleTouch(event);
        // Consuming ACTION_DOWN is what lets the view receive the rest of the gesture, and the
        // detector needs those later events to time a long press.
        return true;
    }

    public void onLongPress() {
    }

    public void handleTouch(MotionEvent event) {
    }
}
