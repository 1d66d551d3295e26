/*
 * Backs the wallpaper picker grid, where each item is a bundled wallpaper number shown as a
 * thumbnail with a check mark over it. onBindViewHolder looks the thumbnail up in BitmapCache
 * under a key made of the number and the thumbnail width. On a miss it shows a loading image and
 * starts one BitmapRenderTask for that key, and pending stops a second bind of the same key from
 * starting another task. Recycling a view drops its key from pending, so a later bind may start
 * rendering again. A tap hands the item's number to a WallpaperPanel shown as an overlay.
 */
package app.settings.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.misatix.Launcher;
import com.misatix.R;

import java.util.HashSet;
import java.util.List;

import app.data.AppPrefs;
import app.data.BitmapCache;
import app.data.BitmapRenderTask;
import app.data.LauncherUtils;

/**
 * Three thumbnails per row, rendered off the main thread into BitmapCache. The applied wallpaper
 * carries a check mark in the theme colour. A tap opens the apply panel for that wallpaper.
 */
public final class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder> {
    public final Context context;
    public final Launcher launcher;
    public final List<Integer> wallpapers;
    /**
     * Pixel sizes fixed once in the constructor from the screen width and height passed in; every
     * cell created afterwards uses them.
     */
    public final int thumbWidth, thumbHeight, margin;
    public final String themeColor;
    /**
     * Keys whose rendering has started; a key leaves the set once its bitmap is found cached or its view is recycled.
     */
    public final HashSet<String> pending = new HashSet<>();

    public WallpaperAdapter(Context context, Launcher launcher, List<Integer> wallpapers, int width, int height,
                            String themeColor, String fontName, int fontSize, Typeface typeface) {
        this.context = context;
        this.launcher = launcher;
        this.wallpapers = wallpapers;
        this.themeColor = themeColor;
        // The margin is one sixtieth of the width: 1080 gives 18 on each side of a thumbnail.
        this.margin = width / 60;
        // Thumbnails keep the screen's aspect ratio: width 1080 x 2400 gives 324 x 720.
        this.thumbWidth = width * 30 / 100;
        this.thumbHeight = thumbWidth * height / width;
    }

    @Override
    public final int getItemCount() {
        return wallpapers.size();
    }

    @Override
    public final WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout cell = new RelativeLayout(context);
        // Each cell is the thumbnail plus a margin on both sides. On a 1080 screen that is 324 +
        // 36 = 360 wide, so three cells fill the row exactly.
        cell.setLayoutParams(new RecyclerView.LayoutParams(thumbWidth + margin * 2, thumbHeight + margin * 2));
        cell.setPadding(margin, margin, margin, margin);
        cell.setBackgroundColor(Color.TRANSPARENT);
        ImageView thumb = new ImageView(context);
        thumb.setLayoutParams(new RelativeLayout.LayoutParams(thumbWidth, thumbHeight));
        cell.addView(thumb);
        ImageView check = new ImageView(context);
        // The check mark is a square a quarter of the thumbnail width on each side (81 for 324),
        // centred over the thumbnail.
        RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(thumbWidth / 4, thumbWidth / 4);
        checkParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        check.setLayoutParams(checkParams);
        check.setImageResource(R.drawable.right_check);
        // themeColor is stored without the '#', so it is prefixed here; a value that is not valid
        // hex makes parseColor throw.
        check.setColorFilter(Color.parseColor("#" + themeColor));
        cell.addView(check);
        return new WallpaperViewHolder(cell, thumb, check);
    }

    @Override
    public final void onBindViewHolder(WallpaperViewHolder holder, int position) {
        int number = wallpapers.get(position);
        holder.number = number;
        // The width is part of the key, so a bitmap rendered at another thumbnail size is never
        // reused: wallpaper 5 at width 324 is "5_324".
        String key = number + "_" + thumbWidth;
        // A null cache makes every bind a miss, so it always shows the loading image.
        Bitmap bitmap = BitmapCache.getInstance().cache != null ? (Bitmap) BitmapCache.getInstance().cache.get(key) : null;
        if (bitmap != null) {
            // A hit clears the mark left by the task that produced this bitmap.
            pending.remove(key);
            holder.thumb.setImageBitmap(bitmap);
        } else {
            holder.thumb.setImageResource(R.drawable.ic_loading);
            // The task reads its key as String[]; it notifies this adapter when the bitmap is cached.
            if (pending.add(key)) {
                new BitmapRenderTask(this, thumbWidth, thumbHeight, context).execute(new String[]{key});
            }
        }
        // The applied number is read on every bind, so only items bound again after a change show
        // the moved check mark.
        holder.check.setVisibility(number == AppPrefs.instance.getWallpaperNumber() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onViewRecycled(WallpaperViewHolder holder) {
        super.onViewRecycled(holder);
        // Uses the number stored at bind time; a holder that was never bound carries 0.
        pending.remove(holder.number + "_" + thumbWidth);
    }

    public final class WallpaperViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView thumb, check;
        public int number;

        public WallpaperViewHolder(View cell, ImageView thumb, ImageView check) {
            super(cell);
            this.thumb = thumb;
            this.check = check;
            cell.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            WallpaperPanel panel = new WallpaperPanel();
            // The panel gets the wallpaper number, not the adapter position.
            panel.wallpaperIndex = number;
            LauncherUtils.showOverlay(panel.buildView(), "APPLY_WALLPAPER");
        }
    }
}
