/*
 * Renders the Launcher's first screen to a PNG and prints what it holds. After Host.start it lays
 * the decor view out at the display size, paints the wallpaper DeviceWallpaper last recorded
 * across the bitmap, draws the window over it and writes target/home.png. It then lists each page,
 * the dock's items from its views' tags, and the widget page items, all through describe.
 */
package com.misatix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.data.ItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The program's start here: Robolectric is the host. Starts the Launcher as a device would,
 * writes the screen to target/home.png and prints what the home screen holds.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Start {
    @Test
    public void run() throws Exception {
        Launcher launcher = Host.start().get();
        View root = launcher.getWindow().getDecorView();
        int w = launcher.getResources().getDisplayMetrics().widthPixels;
        int h = launcher.getResources().getDisplayMetrics().heightPixels;
        // Measured exactly to the display so the image matches the screen size.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        // Native graphics mode makes this drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (DeviceWallpaper.wallpaper != null) {
            // The device draws the wallpaper behind the launcher's window.
            canvas.drawBitmap(DeviceWallpaper.wallpaper, null, new android.graphics.Rect(0, 0, w, h), null);
        }
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen (" + w + "x" + h + "), written to target/home.png");
        // pages may be null, and then only the dock and widget page are printed.
        if (launcher.pages != null) {
            for (int i = 0; i < launcher.pages.size(); i++) {
                System.out.println("page " + (i + 1) + ":" + describe(launcher.pages.get(i)));
            }
        }
        List<ItemInfo> dock = new java.util.ArrayList<>();
        for (int i = 0; i < launcher.widgetView.getChildCount(); i++) {
            if (launcher.widgetView.getChildAt(i).getTag() instanceof ItemInfo) {
                dock.add((ItemInfo) launcher.widgetView.getChildAt(i).getTag());
            }
        }
        System.out.println("dock:" + describe(dock));
        System.out.println("widget page:" + describe(launcher.desktopItems));
    }

    /**
     * One indented line per item, "title (type t, cell x,y)", with ", widget order" added for type
     * 6: e.g. "Clock" of type 6 at 0,1 with order 2 gives "Clock (type 6, cell 0,1, widget 2)". An
     * empty list gives an empty string.
     */
    private static String describe(List<ItemInfo> items) {
        StringBuilder sb = new StringBuilder();
        for (ItemInfo item : items) {
            sb.append("\n  ").append(item.title).append(" (type ").append(item.itemType)
                    .append(", cell ").append(item.offsetX).append(",").append(item.offsetY)
                    .append(item.itemType == 6 ? ", widget " + item.order : "").append(")");
        }
        return sb.toString();
    }
}
