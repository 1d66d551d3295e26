/*
 * Maps a bundled wallpaper number to its drawable resource id by looking up the name "wallpaper_"
 * plus the number at run time.
 */
package app.util;

import android.content.Context;

import com.misatix.Launcher;

public final class DrawableUtils {
    /**
     * Bundled wallpapers are the drawables wallpaper_1, wallpaper_2, ...; 0 when the number has
     * no image.
     */
    public static int getWallpaperResId(int number) {
        Context context = Launcher.appContext;
        return context.getResources().getIdentifier("wallpaper_" + number, "drawable", context.getPackageName());
    }
}
