/*
 * Drives MusicPlayer through a MusicPlayerWidget placed on the home screen. A ContentProvider
 * registered under the MediaStore authority serves the songs each test inserts, and
 * ShadowMediaPlayer reports every source as 200 s long. Taps land on the widget's rects, which are
 * laid out by drawing it once. play() advances the main looper clock to stand for listening time.
 * setUp clears the static MusicPlayer.instance and the music keys in AppPrefs, so each test starts
 * at song 0, position 0, with repeat and shuffle off.
 */
package app.songs;

import static com.misatix.Views.addWidget;
import static com.misatix.Views.draw;
import static com.misatix.Views.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.RectF;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.misatix.Host;
import com.misatix.Launcher;
import com.misatix.R;
import com.misatix.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.data.AppPrefs;
import app.musicwidget.MusicPlayerWidget;

/** Issue 9: the music player driven from a music widget placed on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    /** The device's media store: songs put in through the content resolver come back from queries. */
    public static final class MediaStoreProvider extends ContentProvider {
        /**
         * Rows kept in insertion order; row i carries _ID i + 1.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The _ID is the row's 1-based position, so the first insert gets 1 and the returned
            // Uri ends in that same id.
            values.put(MediaStore.Audio.Media._ID, rows.size() + 1);
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, args and sort order are ignored: every stored row comes back in insertion
            // order, and a column a row lacks comes back null. Any title ordering the tests see is
            // therefore the player's own.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues values : rows) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = values.get(projection[i]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static final Uri AUDIO = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
    private Launcher launcher;

    @Before
    public void setUp() {
        // Registered before start() so the launcher's first media query reaches this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        start();
        // AppPrefs.instance outlives a test, so the music state of the one before is dropped.
        AppPrefs.instance.setSongIndex(0);
        AppPrefs.instance.setSeekTimer(0);
        setPref(R.string.pref_key__is_repeat_on, false);
        setPref(R.string.pref_key__is_shuffle_on, false);
    }

    /** A fresh launcher process: every song lasts 200 s. */
    private void start() {
        // Clearing the static player makes the next start build a new MusicPlayer, as a new
        // process would. The info provider gives every source 200_000 ms, which play() and the
        // seek math rely on.
        MusicPlayer.instance = null;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200_000, 0));
        launcher = Host.start().get();
    }

    private void addSongs(String... titles) {
        for (String title : titles) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.TITLE, title);
            // The stored duration matches the 200 s the media player shadow reports.
            values.put(MediaStore.Audio.Media.DURATION, 200_000);
            launcher.getContentResolver().insert(AUDIO, values);
        }
    }

    private void grantAudio() {
        // Granted on the application shadow. Tests that grant before placing the widget get their
        // songs at once; the first test grants only after the widget has asked.
        shadowOf(launcher.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
    }

    /**
     * The picker's "+ Add Widget" for the 16x8 music widget 901 (it places only while the widget
     * page is showing); the widget is then drawn once, as a frame would, which lays out its buttons.
     */
    private MusicPlayerWidget placeWidget() {
        MusicPlayerWidget widget = addWidget(launcher, 16, 8, 901, "Music Player", MusicPlayerWidget.class);
        draw(widget);
        return widget;
    }

    /** A tap, then what it posts runs. */
    private static void tap(View view, float x, float y) {
        Views.tap(view, x, y);
        Host.idle();
    }

    private static void tap(View view, RectF rect) {
        // Taps the centre of the rect.
        tap(view, rect.centerX(), rect.centerY());
    }

    private static void play(long seconds) {
        // Advances the main looper clock, so progress updates and end-of-song callbacks fire; 50 s
        // moves a 200 s song to progress 25.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static List<String> titles(List<SongItem> songs) {
        List<String> titles = new ArrayList<>();
        for (SongItem song : songs) {
            titles.add(song.title);
        }
        return titles;
    }

    private static void setPref(int key, boolean on) {
        // Written straight to the shared prefs; the repeat test flips a flag mid-play and the
        // player honours it at the next song end.
        AppPrefs.instance.putBoolean(key, on);
    }

    @Test
    public void songsLoadByTitleOnceReadAudioIsGrantedAfterTheWidgetAsks() {
        addSongs("Zebra", "apple", "Mango");
        MusicPlayerWidget widget = placeWidget();
        MusicPlayer player = MusicPlayer.instance;
        assertEquals(0, player.songs.size());

        // With audio not yet granted, the play tap requests READ_MEDIA_AUDIO under code 23 instead
        // of playing.
        tap(widget, widget.playRect);
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(23, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, request.requestedPermissions);

        grantAudio();
        // The result goes back to the launcher under the same code; songs load only after this.
        launcher.onRequestPermissionsResult(23, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Host.idle();
        // "apple" ahead of "Mango" and "Zebra" shows a sort by title that ignores case.
        assertEquals(Arrays.asList("apple", "Mango", "Zebra"), titles(player.songs));
        assertEquals("apple", widget.title);
        assertFalse(player.isPlaying());
    }

    @Test
    public void songsWithoutATitleLoadAfterTheTitledOnes() {
        grantAudio();
        addSongs("B", null, "A");
        placeWidget();
        // A song with a null title sorts after every titled one.
        assertEquals(Arrays.asList("A", "B", null), titles(MusicPlayer.instance.songs));
    }

    @Test
    public void controlsPlayPauseMoveWrapAndSeek() {
        grantAudio();
        addSongs("A", "B", "C");
        MusicPlayerWidget widget = placeWidget();
        MusicPlayer player = MusicPlayer.instance;

        tap(widget, widget.playRect);
        assertTrue(player.player.isPlaying());
        assertTrue(widget.playing);
        assertEquals("A", widget.title);
        // "Unknown" because no artist was inserted for the song.
        assertEquals("Unknown", widget.artist);
        play(50);
        // 50 s of a 200 s song: 50 / 200 = 25 percent.
        assertEquals(25, widget.progress);

        tap(widget, widget.playRect);
        assertFalse(player.player.isPlaying());
        assertFalse(widget.playing);
        // Pausing saves the position, 50_000 ms, and the next play tap resumes from it.
        assertEquals(50_000, AppPrefs.instance.getSeekTimer());
        tap(widget, widget.playRect);
        assertEquals(50_000, player.player.getCurrentPosition());

        tap(widget, widget.prevRect);
        // Previous from index 0 wraps to the last song, C, and starts it from 0.
        assertEquals("C", widget.title);
        assertEquals(0, player.player.getCurrentPosition());
        // Next from the last song wraps back to A; the following next then moves to B at index 1.
        tap(widget, widget.nextRect);
        assertEquals("A", widget.title);
        tap(widget, widget.nextRect);
        assertEquals("B", widget.title);
        assertEquals(1, AppPrefs.instance.getInt(R.string.pref_key__song_index, -1));

        RectF bar = widget.progressRect;
        // A tap at 50.5% of the bar's width lands on exactly 100_000 ms, half of 200 s, not
        // 101_000.
        tap(widget, bar.left + bar.width() * 0.505f, bar.centerY());
        assertEquals(100_000, player.player.getCurrentPosition());
        assertEquals(100_000, AppPrefs.instance.getSeekTimer());
        tap(widget, widget.playRect);
        tap(widget, bar.left + 1, bar.centerY());
        // The play tap toggles playback first; the tap at the bar's left edge then leaves the
        // position at 100_000.
        assertEquals(100_000, player.player.getCurrentPosition());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongTitleIsCutToTheWidthItIsDrawnIn() {
        grantAudio();
        addSongs("The Longest Song Title That Anyone Ever Gave A Song");
        MusicPlayerWidget widget = placeWidget();
        List<String> drawn = Views.texts(widget);
        // Cuts the title in the middle to the width of titleRect, using the widget's own paint. It
        // must differ from the full title, proving the title was long enough to be cut, and appear
        // among the drawn strings.
        String fitted = TextUtils.ellipsize(widget.title, widget.titlePaint, widget.titleRect.width(),
                TextUtils.TruncateAt.MIDDLE).toString();
        assertNotEquals(widget.title, fitted);
        assertTrue(drawn.toString(), drawn.contains(fitted));
    }

    @Test
    public void endOfSongGoesOnOrRepeatsWhenRepeatIsOn() {
        grantAudio();
        addSongs("A", "B");
        MusicPlayerWidget widget = placeWidget();
        tap(widget, widget.playRect);

        // 201 s runs past the end of 200 s song A, so completion moves on to B. With repeat on,
        // another 201 s replays B and playback continues.
        play(201);
        assertEquals("B", widget.title);
        setPref(R.string.pref_key__is_repeat_on, true);
        play(201);
        assertEquals("B", widget.title);
        assertTrue(MusicPlayer.instance.player.isPlaying());
    }

    @Test
    public void shufflePicksAtRandom() {
        grantAudio();
        addSongs("A", "B", "C", "D");
        MusicPlayerWidget widget = placeWidget();
        setPref(R.string.pref_key__is_shuffle_on, true);
        Set<Integer> steps = new HashSet<>();
        // Alternates next and prev. Without shuffle the steps would be only 1 (next) and 3 (prev,
        // since -1 wraps to 3), so more than two distinct steps shows random picks.
        for (int i = 0; i < 30; i++) {
            int before = MusicPlayer.instance.songIndex;
            tap(widget, i % 2 == 0 ? widget.nextRect : widget.prevRect);
            int after = MusicPlayer.instance.songIndex;
            // Java's % keeps the dividend's sign, hence the + 4. Example: before 3, after 1 gives
            // -2 % 4 = -2, then +4 = 2, and 2 % 4 = 2.
            steps.add(((after - before) % 4 + 4) % 4);
        }
        assertTrue(steps.size() > 2);
    }

    @Test
    public void songIndexAndPositionPersistAcrossAStart() {
        grantAudio();
        addSongs("A", "B", "C");
        MusicPlayerWidget widget = placeWidget();
        tap(widget, widget.playRect);
        tap(widget, widget.nextRect);
        play(30);
        // Pausing after 30 s of B saves index 1 and position 30_000 in AppPrefs.
        tap(widget, widget.playRect);

        // start() clears only the static player; AppPrefs persists, so the new widget comes back
        // on B at 30_000 ms.
        start();
        widget = placeWidget();
        assertEquals("B", widget.title);
        assertEquals(30_000, MusicPlayer.instance.player.getCurrentPosition());
    }

    @Test
    public void losingAudioFocusPauses() {
        grantAudio();
        addSongs("A");
        MusicPlayerWidget widget = placeWidget();
        tap(widget, widget.playRect);
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(MusicPlayer.instance.audioManager).getLastAudioFocusRequest().listener;

        // A transient loss pauses both the player and the widget's playing flag.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        Host.idle();
        assertFalse(MusicPlayer.instance.player.isPlaying());
        assertFalse(widget.playing);
    }

    @Test
    public void songListPlaysATappedSongRefreshesAndCloses() {
        grantAudio();
        addSongs("A", "B");
        MusicPlayerWidget widget = placeWidget();
        tap(widget, widget.listRect);
        // The list tap opens SongListFragment as the launcher's current page.
        SongListFragment page = (SongListFragment) launcher.currentPage;
        assertEquals(2, page.adapter.getItemCount());

        // Tapping adapter position 1 plays B straight away.
        page.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.idle();
        assertEquals("B", widget.title);
        assertTrue(MusicPlayer.instance.player.isPlaying());

        addSongs("C");
        // The refresh button is found by its listener class. Its click shows one view in the
        // overlay until the posted reload runs, after which the list holds three songs and the
        // widget shows A again.
        find(page.container, v -> shadowOf(v).getOnClickListener() instanceof SongListFragment.RefreshListener)
                .performClick();
        assertEquals(1, page.overlay.getChildCount());
        Host.idle();
        assertEquals(0, page.overlay.getChildCount());
        assertEquals(3, page.adapter.getItemCount());
        assertEquals(View.VISIBLE, ((View) page.recyclerView.getParent()).getVisibility());
        assertEquals("A", widget.title);

        launcher.onBackPressed();
        assertEquals(0, launcher.overlayContainer.getChildCount());
    }

    @Test
    public void withNoSongsItSaysSo() {
        grantAudio();
        MusicPlayerWidget widget = placeWidget();
        tap(widget, widget.playRect);
        // Each control, with no songs, shows its own toast message.
        assertEquals(launcher.getString(R.string.Nosongtoplay), ShadowToast.getTextOfLatestToast());
        tap(widget, widget.nextRect);
        assertEquals(launcher.getString(R.string.Nosongtoplaynext), ShadowToast.getTextOfLatestToast());
        tap(widget, widget.prevRect);
        assertEquals(launcher.getString(R.string.Noprevioussongtoplay), ShadowToast.getTextOfLatestToast());

        tap(widget, widget.listRect);
        SongListFragment page = (SongListFragment) launcher.currentPage;
        // With no songs, the empty view shows and the list's parent is hidden.
        assertEquals(View.VISIBLE, page.emptyView.getVisibility());
        assertNotEquals(View.VISIBLE, ((View) page.recyclerView.getParent()).getVisibility());
    }
}
