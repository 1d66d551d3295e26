/*
 * Produces rounded wallpaper previews off the main thread and shares them through BitmapCache.
 * doInBackground returns the cached bitmap for a key, or else lays out a RelativeLayout with the
 * wallpaper chosen from the key's leading number and renders it. onPostExecute stores the result
 * under that key and asks the adapter to redraw. BitmapCache.initCache must have run first, since
 * doInBackground reads the cache without a null check.
 */
package app.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.LruCache;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DrawableUtils;

public final class BitmapRenderTask extends AsyncTask {
    public final BitmapCache cache;
    public RecyclerView.Adapter adapter;
    public String key;
    public final int width, height;
    /**
     * The bitmap this task last rendered. It is returned when the cache misses and rendering
     * throws, and is null if nothing was rendered.
     */
    public Bitmap lastBitmap;
    public Context context;

    public BitmapRenderTask(RecyclerView.Adapter adapter, int width, int height, Context context) {
        this.lastBitmap = null;
        this.adapter = adapter;
        this.cache = BitmapCache.getInstance();
        this.width = width;
        this.height = height;
        this.context = context;
    }

    /**
     * Lays the view out at exactly w by h and fills a white rounded rectangle. It then draws the
     * view's drawing cache with SRC_IN, so only pixels inside the rounded shape are kept. The
     * corner radius scales with width: w = 280 gives 20.
     */
    public final Bitmap renderViewToBitmap(View v, int w, int h) {
        Bitmap image = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(image);
        v.setDrawingCacheEnabled(true);
        v.measure(View.MeasureSpec.makeMeasureSpec(c.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(c.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float cornerSize = w / 14.0F;

        Rect rect = new Rect(0, 0, w, h);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        c.drawRoundRect(rectF, cornerSize, cornerSize, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        c.drawBitmap(v.getDrawingCache(), rect, rect, paint);

        // draw border stroke
        int strokeWidth = 4;
        // The stroke is centred on the rectangle's edge, so 2 of its 4 pixels fall outside the
        // bitmap and are clipped.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        c.drawRoundRect(rectF, cornerSize, cornerSize, paint);
        return image;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        this.key = ((String[]) params)[0];

        Bitmap ret = this.key != null ? (Bitmap) this.cache.cache.get(this.key) : null;
        if (ret == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 0;

            try {
                String item = this.key;
                // The text before the first underscore must parse as an int; "3_a" picks wallpaper
                // 3. A null key or a non-numeric prefix throws into the fallback.
                final String[] split = item.split("_");
                RelativeLayout v = new RelativeLayout(this.context);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(this.width, this.height);
                v.setLayoutParams(params1);
                v.setBackgroundColor(0);

                int key = DrawableUtils.getWallpaperResId(Integer.parseInt(split[0]));
                v.setBackgroundResource(key);

                Bitmap original = renderViewToBitmap(v, this.width, this.height);
                this.lastBitmap = original;
                return original;
            } catch (Exception e) {
                // rendering failed; fall back to the last rendered bitmap
            }
        }
        return this.lastBitmap;
    }


    @Override
    public final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        super.onPostExecute(bitmap);
        if (bitmap != null) {
            LruCache lruCache = this.cache.cache;
            // An entry already stored for the key is kept rather than replaced.
            if (lruCache != null && lruCache.get(this.key) == null) {
                this.cache.cache.put(this.key, bitmap);
            }
            if (this.adapter != null) {
                // Rebinds all rows, since the task does not know which position shows this key.
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}
