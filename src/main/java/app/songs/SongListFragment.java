/*
 * Builds the all-songs panel: a list area under the header with a RecyclerView driven by
 * SongAdapter, a centred message for an empty list, and a round refresh button at the bottom
 * right. createView wires these together around the caller's list, which the adapter shares by
 * reference. Tapping refresh clears that list, shows a loading overlay, stops and rewinds the
 * shared player, registers a LoadCallback as its load listener and asks it to reload songs.
 * isReady hides the overlay again, and both the arrow tap and isActive go to the launcher's
 * handleBack.
 */
package app.songs;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misatix.Launcher;
import com.misatix.R;
import com.lw.misatix.musicplayer.WrapContentLinearLayoutManager;

import java.util.List;

import callback.StateChecker;
import app.data.LauncherUtils;
import app.data.MusicController;
import ui.launcher.LauncherSettingsPanel;
import android.view.Gravity;
import androidx.recyclerview.widget.LinearLayoutManager;

public final class SongListFragment extends LauncherSettingsPanel implements StateChecker {
    public WrapContentLinearLayoutManager layoutManager;
    public LinearLayout emptyView;
    public SongAdapter adapter = null;
    public RecyclerView recyclerView;
    public int itemHeight;

    /**
     * Always forwards to the launcher's handleBack and returns true.
     */
    @Override
    public final boolean isActive() {
        Launcher.instance.handleBack();
        return true;
    }

    public final View createView(final List<SongItem> items) {
        // initLayout runs before any of the header, row or list sizes below are read.
        initLayout();
        // The refresh button side and the empty-message offset are 14% of the screen width, e.g.
        // 1080 × 0.14 = 151.2, truncated to 151 px.
        itemHeight = (int) ((float) Launcher.instance.screenWidth * 0.14f);
        Launcher.instance.currentPage = this;
        RelativeLayout relativeLayout = new RelativeLayout(this.launcherContext);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.listHeight));
        // The list area starts headerHeight + rowHeight down the container.
        relativeLayout.setY((float) (this.headerHeight + this.rowHeight));
        this.container.addView(relativeLayout);

        LinearLayout linearLayout = new LinearLayout(this.launcherContext);
        linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        relativeLayout.addView(linearLayout);

        addRow(this.launcherContext.getResources().getString(R.string.allsongs));
        // arrowIcon is read only after addRow, and its tap does the same back navigation as
        // isActive.
        this.arrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Launcher.instance.handleBack();
            }
        });

        this.recyclerView = new RecyclerView(this.launcherContext, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.listHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        this.recyclerView.setLayoutParams(layoutParams);
        this.recyclerView.setVerticalScrollBarEnabled(false);
        linearLayout.addView(this.recyclerView);

        this.layoutManager = new WrapContentLinearLayoutManager(this.launcherContext);
        this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // items is passed by reference, so the refresh handler's clear() below empties the
        // adapter's data too.
        this.adapter = new SongAdapter(this.launcherContext, items, Launcher.instance.screenWidth, this.fontName, this.typeface);
        this.recyclerView.setAdapter(this.adapter);

        this.emptyView = new LinearLayout(this.launcherContext);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.emptyView.setLayoutParams(layoutParams2);
        // Pushed down by one itemHeight so the message sits below the top of the list area.
        this.emptyView.setY((float) this.itemHeight);
        this.emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        this.emptyView.setOrientation(LinearLayout.VERTICAL);
        this.emptyView.setBackgroundColor(0);
        TextView textView = new TextView(this.launcherContext);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams3);
        textView.setText(this.launcherContext.getResources().getString(R.string.no_song_found_in_the_phone));
        textView.setGravity(Gravity.CENTER);
        LauncherUtils.styleText(textView, 20, this.fontSize, "888888", this.typeface, 0);
        textView.setMaxLines(2);
        this.emptyView.addView(textView);
        relativeLayout.addView(this.emptyView);
        // The empty message shows only for a non-null list with no songs, while a null list shows
        // the list layout; visibility is decided here from the list as passed in.
        if (items == null || items.size() != 0) {
            linearLayout.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.INVISIBLE);
        } else {
            linearLayout.setVisibility(View.INVISIBLE);
            this.emptyView.setVisibility(View.VISIBLE);
        }

        RelativeLayout relativeLayout2 = new RelativeLayout(this.launcherContext);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(this.itemHeight, this.itemHeight);
        layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeLayout2.setLayoutParams(layoutParams4);
        // Aligned to the bottom right, then pulled left by half a row and up by headerHeight +
        // rowHeight, the same amount its parent was moved down by setY above.
        relativeLayout2.setX(-this.rowHeight / 2.0f);
        relativeLayout2.setY(-this.headerHeight - this.rowHeight);
        LauncherUtils.setRoundedGroupBackground(relativeLayout2, "444444", "00000000", 0, 40);
        relativeLayout.addView(relativeLayout2);


        ImageView imageView = new ImageView(this.launcherContext);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(this.itemHeight, this.itemHeight));
        // Icon padding is 15% of itemHeight on each side, e.g. 0.15 × 151 = 22.65, truncated to 22
        // px.
        int i = (int) (((double) this.itemHeight) * 0.15d);
        imageView.setPadding(i, i, i, i);
        imageView.setImageResource(R.drawable.ic_song_refresh);
        relativeLayout2.addView(imageView);

        // items and linearLayout are handed to RefreshListener so LoadCallback can reach them
        // through its outer field.
        relativeLayout2.setOnClickListener(new RefreshListener(items, linearLayout) {
            @Override
            public final void onClick(View view) {
                // Clearing the shared list and notifying at once empties the RecyclerView, so the
                // old rows disappear while the reload runs.
                List list = items;
                if (list != null) {
                    list.clear();
                }
                RecyclerView.Adapter currentAdapter = SongListFragment.this.adapter;
                if (currentAdapter != null) {
                    currentAdapter.notifyDataSetChanged();
                }

                RelativeLayout relativeLayout = new RelativeLayout(SongListFragment.this.launcherContext);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                relativeLayout.setLayoutParams(layoutParams);

                relativeLayout.addView(LauncherUtils.createLoadingLayout(
                        SongListFragment.this.launcherContext,
                        SongListFragment.this.width,
                        SongListFragment.this.strokeWidth,
                        SongListFragment.this.launcherContext.getResources().getString(R.string.loading),
                        "#80000000",
                        "#FFFFFF"));


                // The loading overlay stays up until the reload ends and MusicPlayer hides it.
                SongListFragment.this.showOverlay(relativeLayout);

                // refresh music list
                MusicController.getPlayer().loadListener = new LoadCallback(this);
                // The listener is set before loadSongs is called, so it is already in place
                // whenever the reload finishes.
                final MusicPlayer player = MusicController.getPlayer();
                MediaPlayer mediaPlayer = player.player;
                // Pauses only when something is playing; a null MediaPlayer is skipped.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    player.player.pause();
                }
                // Index and position are reset both in the player and in its prefs, so the saved
                // state also points at the first song at offset 0.
                player.songIndex = 0;
                player.position = 0L;
                player.prefs.setSongIndex(0);
                player.prefs.setSeekTimer(player.position);
                // The reload runs last, after the list is cleared and the player is rewound.
                player.loadSongs();

            }
        });

        return this.container;
    }

    /**
     * Hides the loading overlay that a refresh put up, then returns false.
     */
    @Override
    public final boolean isReady() {
        LauncherUtils.hideOverlay();

        return false;
    }

    /**
     * The refresh button's listener; it keeps the song list and the list layout for LoadCallback.
     */
    public abstract class RefreshListener implements View.OnClickListener {
        /**
         * Captures the enclosing fragment so holders of this listener can reach it.
         */
        public final SongListFragment fragment = SongListFragment.this;
        public final List<SongItem> songList;
        public final View listView;

        public RefreshListener(List<SongItem> songList, View listView) {
            this.songList = songList;
            this.listView = listView;
        }
    }

    /**
     * Set as the player's load listener by a refresh; MusicPlayer reads it when the reload ends.
     */
    public static final class LoadCallback implements MusicPlayer.LoadListener {
        /**
         * The listener that made the refresh; through it the callback reaches the fragment, the
         * song list and the list layout.
         */
        public final RefreshListener outer;

        public LoadCallback(RefreshListener outer) {
            this.outer = outer;
        }
    }
}
