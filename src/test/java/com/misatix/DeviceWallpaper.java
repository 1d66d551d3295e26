/*
 * Replaces the platform wallpaper manager in tests: getInstance builds a new shadowed manager on
 * each call, and setBitmap only records the bitmap, so Start can paint it behind the window.
 */
package com.misatix;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * The device's wallpaper service, for every test (robolectric.properties). Robolectric 4.18.1's own
 * wallpaper shadow needs an SDK 36 class that SDK 35 lacks. Keeps the last bitmap set.
 */
@Implements(WallpaperManager.class)
public class DeviceWallpaper {
    /**
     * Static, so every manager getInstance returns shares it; null until a bitmap is set.
     */
    public static Bitmap wallpaper;

    @Implementation
    protected static WallpaperManager getInstance(Context context) {
        return Shadow.newInstanceOf(WallpaperManager.class);
    }

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        wallpaper = bitmap;
    }
}
