/*
 * Binds a list of SongItem records to RecyclerView rows and builds each row in code.
 * onCreateViewHolder assembles a horizontal row made of an icon, a title/artist column and a
 * duration label. SongViewHolder then looks those children up by index, so the two must stay in
 * step. onBindViewHolder fills the text from items and formats the duration through
 * formatDuration. A tap on a row goes to the shared player from MusicController, which plays the
 * song at the same index in its own songs list.
 */
package app.songs;

import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misatix.R;

import androidx.core.content.res.ResourcesCompat;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.data.LauncherUtils;
import app.data.MusicController;
import android.view.Gravity;

public final class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {
    public final Context context;
    public final int screenWidth;
    /**
     * Fixed at 8 by the constructor and passed as the third argument of every styleText call for
     * the row labels.
     */
    public final int spacing;
    public final String textColor;
    public Typeface typeface;
    /**
     * Held by reference, not copied, so a caller that clears or refills this list changes what the
     * adapter shows after a notify call, and getItemCount reads its size directly.
     */
    public List<SongItem> items = null;

    public final class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView artistView;
        public TextView durationView;
        public TextView titleView;

        public SongViewHolder(LinearLayout linearLayout) {
            super(linearLayout);
            // These casts depend on the child order that onCreateViewHolder adds: 0 icon, 1 text column (title,
            // artist), 2 duration. Reordering the addView calls breaks them.
            ImageView iconView = (ImageView) linearLayout.getChildAt(0);
            LinearLayout linearLayout2 = (LinearLayout) linearLayout.getChildAt(1);
            this.titleView = (TextView) linearLayout2.getChildAt(0);
            this.artistView = (TextView) linearLayout2.getChildAt(1);
            this.durationView = (TextView) linearLayout.getChildAt(2);
            // The whole row is the click target, so a tap anywhere on it reaches onClick.
            linearLayout.setOnClickListener(this);
        }

        /**
         * Requests audio focus and starts playing the tapped song from the beginning.
         */
        @Override
        public final void onClick(View view) {
            MusicPlayer player = MusicController.getPlayer();
            // The adapter position is used directly as an index into player.songs, so the player's
            // list must hold songs in the same order as items for the tapped row to play; a
            // position of -1 or one past the end lands in the IndexOutOfBoundsException catch.
            int position = getAdapterPosition();
            try {
                AudioManager audioManager = player.audioManager;
                // Nothing is reset or played unless an AudioManager exists and the focus request
                // returns 1; otherwise the current song is left untouched.
                if (audioManager != null && audioManager.requestAudioFocus(player.focusListener, 3, 1) == 1) {
                    // Position and the saved seek time go to zero before prepareSong, so the
                    // tapped song starts from its beginning rather than at the previous song's
                    // offset.
                    player.position = 0L;
                    player.prefs.setSeekTimer(0L);
                    player.songIndex = position;
                    player.prepareSong((SongItem) player.songs.get(position));
                    player.player.start();
                    player.updateProgress();
                    // Progress is refreshed once now, and progressUpdater is posted on the
                    // player's handler to run one second later.
                    player.handler.postDelayed(player.progressUpdater, 1000L);
                }
            } catch (IllegalArgumentException | IllegalStateException | IOException | IndexOutOfBoundsException ex) {
                // A failure in preparing or starting is only printed; fields already set above,
                // such as songIndex, stay as they were set.
                ex.printStackTrace();
            }
        }
    }

    public SongAdapter(Context context, List<SongItem> list, int screenWidth, String textColor, Typeface typeface) {
        this.context = context;
        this.items = list;
        this.screenWidth = screenWidth;
        this.spacing = 8;
        this.typeface = typeface;
        this.textColor = textColor;
    }

    /**
     * Format song duration from milliseconds to [H:]M:SS.
     */
    public static String formatDuration(long durationMs) {
        // Hours are whole hours, minutes the remainder below an hour and seconds the remainder
        // below a minute; for 185000 ms that gives 0, 3 and 5, so the result is "3:05".
        long hours = durationMs / TimeUnit.HOURS.toMillis(1);
        long minutes = (durationMs % TimeUnit.HOURS.toMillis(1)) / TimeUnit.MINUTES.toMillis(1);
        long seconds = ((durationMs % TimeUnit.HOURS.toMillis(1)) % TimeUnit.MINUTES.toMillis(1)) / TimeUnit.SECONDS.toMillis(1);
        StringBuilder sb = new StringBuilder();
        // The hours prefix appears only when at least one full hour is present, and seconds under
        // 10 get a leading zero, e.g. 45000 ms gives "0:45".
        sb.append((hours > 0 ? hours + ":" : ""));
        sb.append(minutes);
        sb.append(":");
        sb.append(seconds < 10 ? "0" + seconds : String.valueOf(seconds));
        return sb.toString();
    }

    @Override
    public final void onBindViewHolder(SongViewHolder holder, int i) {
        // Reads the holder's own adapter position instead of the passed index and skips binding
        // when the list is null or the position falls outside it, such as -1 for a holder no
        // longer tied to data.
        int position = holder.getAdapterPosition();
        List<SongItem> list = this.items;
        if (list != null && position >= 0 && position < list.size()) {
            holder.titleView.setText(this.items.get(position).title);
            holder.artistView.setText(this.items.get(position).artist);
            try {
                holder.durationView.setText(formatDuration(this.items.get(position).duration));
            } catch (NumberFormatException unused) {
                holder.durationView.setText(formatDuration(3L));
            }
        }
    }

    @Override
    public final SongViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Icon padding is one sixtieth of the screen width and the icon side is one eighth; on a
        // 1080 px wide screen that is 18 px of padding inside a 135 px square.
        int i = this.screenWidth / 60;
        LinearLayout linearLayout = new LinearLayout(this.context);
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(30, 15, 30, 15);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        int iconSize;
        ViewGroup.MarginLayoutParams layoutParams3;

        iconSize = this.screenWidth / 8;
        ImageView imageView = new ImageView(this.context);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(iconSize, iconSize);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(layoutParams2);
        imageView.setBackgroundColor(-12303292);
        imageView.setPadding(i, i, i, i);
        imageView.setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.music_ic_song_list, this.context.getTheme()));
        // Child 0 of the row: the icon.
        linearLayout.addView(imageView);

        LinearLayout linearLayout2 = new LinearLayout(this.context);
        // Zero width with weight 1 lets the text column take all the width left after the icon and
        // the duration label.
        layoutParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        linearLayout2.setLayoutParams(layoutParams3);
        layoutParams3.setMargins(30, 0, 30, 0);
        linearLayout2.setGravity(Gravity.CENTER);
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        // Child 1 of the row: the column that will hold the title first and the artist second.
        linearLayout.addView(linearLayout2);

        TextView textView = new TextView(this.context);
        textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        LauncherUtils.styleText(textView, 8, this.spacing, this.textColor, this.typeface, 0);
        // The title is styled with size argument 8 and can wrap to two lines.
        textView.setMaxLines(2);
        linearLayout2.addView(textView);

        TextView textView2 = new TextView(this.context);
        textView2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        linearLayout2.addView(textView2);
        LauncherUtils.styleText(textView2, 4, this.spacing, this.textColor, this.typeface, 0);

        TextView textView3 = new TextView(this.context);
        textView3.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Child 2 of the row: the duration label, as wide as its text and as tall as the row.
        linearLayout.addView(textView3);
        textView3.setGravity(Gravity.CENTER);
        LauncherUtils.styleText(textView3, 6, this.spacing, this.textColor, this.typeface, 0);
        return new SongViewHolder(linearLayout);
    }

    @Override
    public final int getItemCount() {
        // The count follows the shared items list, so clearing that list and notifying empties the
        // view.
        return this.items.size();
    }
}
