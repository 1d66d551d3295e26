/*
 * Static helpers the tests use to walk, find, lay out, draw and touch views. all flattens a tree,
 * and the find and withText lookups build on it, so they return the first match in its order.
 * layOut gives views exact sizes, draw and texts run their drawing on throwaway bitmaps, with
 * texts recording the strings drawn, and tap sends a down and up pair in a view's own coordinates.
 */
package com.misatix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.data.ItemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import launcher.widgetpicker.PlaceWidgetClickListener;
import launcher.widgetpicker.WidgetCategoryView;

public final class Views {
    private Views() {
    }

    /**
     * Pre-order, depth first: the root, then each child's subtree in child order.
     */
    public static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    public static <T> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (View v : all(root)) {
            if (type.isInstance(v)) {
                out.add(type.cast(v));
            }
        }
        return out;
    }

    public static View find(View root, Predicate<View> match) {
        for (View v : all(root)) {
            if (match.test(v)) {
                return v;
            }
        }
        return null;
    }

    public static <T> T find(View root, Class<T> type) {
        // Class.cast of null is null, so no match returns null.
        return type.cast(find(root, type::isInstance));
    }

    public static TextView withText(View root, String text) {
        for (TextView v : all(root, TextView.class)) {
            // contentEquals compares the characters of whatever CharSequence the view holds,
            // spanned or not.
            if (text.contentEquals(v.getText())) {
                return v;
            }
        }
        // Fails the test rather than returning null.
        throw new AssertionError("no view shows " + text);
    }

    public static List<String> titles(List<?> items) {
        List<String> titles = new ArrayList<>();
        for (Object item : items) {
            // Every item must be an ItemInfo or the cast throws.
            titles.add(((ItemInfo) item).title);
        }
        return titles;
    }

    public static <T extends View> T layOut(T view, int w, int h) {
        // EXACTLY specs force the given size whatever the layout params ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        return view;
    }

    public static View layOut(Activity activity) {
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // Lays the decor view out at the full display size.
        return layOut(activity.getWindow().getDecorView(), screen.widthPixels, screen.heightPixels);
    }

    public static void draw(View view) {
        // The view must already be laid out, since createBitmap rejects a zero width or height.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The texts a view draws. */
    public static List<String> texts(View view) {
        List<String> drawn = new ArrayList<>();
        // A Canvas that records the String forms of drawText and drawTextOnPath while other
        // drawing still goes to the bitmap; like draw, it needs a laid-out view.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }

            @Override
            public void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint) {
                drawn.add(text);
            }
        });
        return drawn;
    }

    public static <T> T addWidget(Launcher launcher, int w, int h, int id, String name, Class<T> type) {
        // A one-item category built by hand, sized w by h with the given id and name.
        WidgetCategoryView category = new WidgetCategoryView();
        category.items = new ArrayList<>();
        category.addItem(w, h, id, name);
        // The outer pager is set to item 0, the place listener's click then runs as if the item
        // were picked, and after idling the first view of type under the decor view is returned,
        // or null.
        launcher.desktopPager.setCurrentItem(0);
        new PlaceWidgetClickListener(category, new ViewPager(launcher)).onClick(null);
        Host.idle();
        return find(launcher.getWindow().getDecorView(), type);
    }

    public static MotionEvent event(int action, float x, float y) {
        // Down time and event time are both now, so the events of one tap share an instant.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    public static void tap(View view, float x, float y) {
        // Dispatched straight to the view with no looper time between, so it reads as a click, not
        // a long press.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
    }

    public static void tap(View view, RectF rect) {
        tap(view, rect.centerX(), rect.centerY());
    }
}
