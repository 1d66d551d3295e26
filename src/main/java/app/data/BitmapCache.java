/*
 * Keeps one shared LRU cache of bitmaps. getInstance creates the holder lazily, and cache stays
 * null until initCache runs.
 */
package app.data;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache {
    public static BitmapCache instance;
    public SizedLruCache cache;

    public static final class SizedLruCache extends LruCache {
        public SizedLruCache(int size) {
            super(size);
        }

        @Override
        public final int sizeOf(Object key, Object value) {
            Bitmap val = (Bitmap) value;
            // Charges each entry its pixel bytes in KB. A 400×400 ARGB_4444 bitmap with 800 row
            // bytes costs 800*400/1024 = 312, and a bitmap under 1 KB counts as 0.
            return (val.getRowBytes() * val.getHeight()) / 1024;
        }
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public final void initCache() {
        // The budget is one eighth of the maximum heap in KB, the same unit sizeOf returns, so a
        // 256 MB heap allows 32768.
        final int maxMemory = ((int) (Runtime.getRuntime().maxMemory() / 1024)) / 8;
        System.out.println("cache size = " + maxMemory);
        this.cache = new SizedLruCache(maxMemory);
    }
}
