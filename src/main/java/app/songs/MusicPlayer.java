/*
 * Drives one MediaPlayer over the device's audio library and reports its state to registered
 * PlayerListener objects. The first addListener call runs init, which restores the saved song
 * index and seek position, requests audio focus and, if media permission is granted, starts
 * SongLoadTask. When loading finishes, the saved song is prepared but not started. The user
 * actions (next, previous, toggle, seek, song list) check edit mode and permission before they
 * reach playSong, pause or seekToPercent. Next, previous and repeat reset the saved seek timer to
 * 0 before playSong, because prepareSong seeks to whatever the prefs hold, while toggling play
 * resumes from the point pause saved.
 */
package app.songs;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Size;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.misatix.Launcher;
import com.misatix.R;

import app.data.AppConstants;
import app.data.AppPrefs;
import app.data.LauncherUtils;
import app.data.MusicController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public final class MusicPlayer implements MediaPlayer.OnCompletionListener {
    public static MusicPlayer instance;
    public Bitmap albumArt;
    public ArrayList<PlayerListener> listeners;
    public LoadListener loadListener;
    /**
     * Created with no explicit looper, so progressUpdater runs on the thread that constructed this
     * player.
     */
    public final Handler handler = new Handler();
    /**
     * Seek position in milliseconds; prepareSong applies it after loading a track.
     */
    public long position = 0;
    public String title = "Unknown";
    public String artist = "Unknown";
    public ArrayList<SongItem> songs = new ArrayList<>();
    /**
     * Index into songs of the current track; it is persisted through prefs so init can restore it.
     */
    public int songIndex = 0;
    /**
     * Whole percentage from 0 to 100, computed by updateProgress.
     */
    public int progress = 0;
    /**
     * Each run pushes progress to listeners and posts itself again 1000 ms later, so it repeats
     * until pause calls handler.removeCallbacks.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 1000);
        }
    };
    public MediaPlayer player = null;
    public Context context;
    public AudioFocusListener focusListener;
    public AppPrefs prefs;
    public AudioManager audioManager;
    /**
     * The current SongLoadTask, kept so loadSongs can tell whether a load is pending, running or
     * finished.
     */
    public AsyncTask loadTask;

    public MusicPlayer(Context context) {
        this.context = context;
    }

    /**
     * Converts both times to whole seconds before dividing, so progress moves in one-second steps:
     * a 200,000 ms duration and a 50,500 ms position give 200 and 50, so progress is 25. Listener
     * callbacks are posted to the launcher's UI thread whatever thread calls this.
     */
    public final void updateProgress() {
        if (player != null) {
            int total = (int) (player.getDuration() / 1000);
            int current = (int) (player.getCurrentPosition() / 1000);
            // The double cast avoids integer division, which would give 0 for any position short
            // of the end.
            progress = (int) ((double) current / total * 100);
            Launcher.instance.runOnUiThread(new Runnable() {
                public void run() {
                    for (PlayerListener listener : listeners) {
                        // player is checked again inside the posted Runnable because that Runnable
                        // runs later than the outer check.
                        if (listener != null && player != null) {
                            listener.onProgressChanged(progress, player.isPlaying());
                        }
                    }
                }
            });
        }
    }

    /**
     * Starts a new load if there is no task or the last one finished. A running task is cancelled
     * without interruption and replaced. A task that is still pending is left alone, so a second
     * call before it starts does nothing.
     */
    public final void loadSongs() {
        if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            loadTask = new SongLoadTask().execute();
        } else {
            if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(false);
                loadTask = new SongLoadTask().execute();
            }
        }
    }

    /**
     * Must run before any playback call, because it sets prefs, focusListener and audioManager.
     * pause, prepareSong and the track methods use prefs directly.
     */
    public final void init() {
        prefs = MusicController.getPrefs();
        focusListener = new AudioFocusListener(this);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // The result is not checked here; playSong requests focus again before every start.
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

        // Restores the index and the seek position in milliseconds, as saved by pause or the track
        // methods, so the first prepared song resumes where it stopped.
        songIndex = prefs.getInt(R.string.pref_key__song_index, 0);
        position = prefs.getSeekTimer();

        // The MediaPlayer is created only once. A later init, run when the listener list empties
        // and refills, reuses it and its completion listener.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnCompletionListener(this);
        }

        // API 33 and later need READ_MEDIA_AUDIO; older versions need READ_EXTERNAL_STORAGE.
        // Without the permission no load starts here and songs stays empty.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                loadSongs();
            }
        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadSongs();
        }
    }

    /**
     * A null uri falls back to the first song at position 0. Otherwise the seek position comes
     * from prefs, so a caller that wants a fresh start must first set the seek timer to 0. Title,
     * artist and art are read from songs at songIndex rather than from songItem, so songIndex must
     * already point at the item being played.
     */
    public final void prepareSong(SongItem songItem) throws IOException {
        Uri trackUri;
        if (songItem.uri == null) {
            songIndex = 0;
            position = 0;
            trackUri = songs.get(songIndex).uri;
        } else {
            trackUri = songItem.uri;
            position = prefs.getSeekTimer();
        }

        // reset returns the player to idle so setDataSource can be called after an earlier track;
        // prepare is synchronous and blocks until the source is ready.
        player.reset();
        player.setDataSource(context, trackUri);
        player.prepare();
        player.seekTo((int) position);

        prefs.setSongIndex(songIndex);

        SongItem currentSong = songs.get(songIndex);
        try {
            // From API 29 the system builds a 192x192 thumbnail from the track URI. Earlier
            // versions read album art by albumId, which only the pre-29 loader fills in. Any
            // failure leaves albumArt null and the song change still completes.
            if (Build.VERSION.SDK_INT >= 29) {
                albumArt = context.getContentResolver().loadThumbnail(currentSong.uri, new Size(192, 192), null);
            } else {
                Uri albumArtUri = ContentUris.withAppendedId(
                        Uri.parse("content://media/external/audio/albumart"), currentSong.albumId);
                albumArt = BitmapFactory.decodeStream(
                        context.getContentResolver().openInputStream(albumArtUri));
            }
        } catch (Exception e) {
            albumArt = null;
        }

        // Missing metadata falls back to "Unknown". The API 29+ loaders don't read the artist
        // column.
        title = (songs.get(songIndex).title != null) ? songs.get(songIndex).title : "Unknown";
        artist = (songs.get(songIndex).artist != null) ? songs.get(songIndex).artist : "Unknown";

        // isPlaying is false at this point because reset and prepare leave the player stopped;
        // playSong starts it afterwards, and updateProgress then reports the playing state.
        for (PlayerListener listener : listeners) {
            if (listener != null && player != null) {
                listener.onSongChanged(title, artist, albumArt, player.isPlaying());
            }
        }
    }

    public final boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Handles "next" both from the UI and from onCompletion. Nothing happens in launcher edit
     * mode. If the audio permission is missing, this call only requests it with code 23 and
     * returns without changing the track.
     */
    public final void advanceTrack() {
        if (!Launcher.instance.getLauncherBaseView().getInEditMode()) {
            if (Build.VERSION.SDK_INT >= 33) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Launcher.instance,
                            new String[]{Manifest.permission.READ_MEDIA_AUDIO},
                            23);
                } else {
                    playNextTrack();
                }
            } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Launcher.instance,
                        AppConstants.storagePermissions,
                        23);
            } else {
                playNextTrack();
            }
        }
    }

    /**
     * Clears the saved position so prepareSong starts the new track from 0. With shuffle on, it
     * picks a uniformly random index, which may be the current song.
     */
    public final void playNextTrack() {
        position = 0;
        prefs.setSeekTimer(0);

        if (prefs.getBoolean(R.string.pref_key__is_shuffle_on, false) && songs.size() > 0) {
            int size = songs.size();
            Random rand = new Random();
            int newSong = rand.nextInt(size);
            if (newSong <= songs.size() && newSong >= 0) {
                songIndex = newSong;
                if (songs.size() > 0 && songIndex < songs.size()) {
                    playSong(songs.get(songIndex));
                }
            }
        } else if (songIndex + 1 < songs.size()) {
            songIndex++;
            if (songs.size() > 0 && songIndex >= 0) {
                playSong(songs.get(songIndex));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.Nosongtoplaynext), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Past the last song it wraps to the first: with 5 songs, index 4 becomes 0. An empty
            // list gets a toast instead.
            if (songs.size() > 0) {
                songIndex = 0;
                prefs.setSongIndex(songIndex);
                playSong(songs.get(songIndex));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.Nosongtoplaynext), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Works in whole seconds, so the target is truncated: a 245,500 ms duration gives 245 s, 40%
     * of that is 98 s, and the seek goes to 98,000 ms. The target is also saved as the seek timer,
     * so a later prepareSong resumes there.
     */
    public final void seekToPercent(int percent) {
        int durationSecs = (int) (player.getDuration() / 1000);
        int newPositionSecs = (int) ((percent / 100.0) * durationSecs);
        int newPosition = newPositionSecs * 1000;

        player.seekTo(newPosition);
        prefs.setSeekTimer(newPosition);
    }

    /**
     * Applies the same edit-mode and permission gate as advanceTrack before seeking.
     */
    public final void seekWithPermission(int percent) {
        if (!Launcher.instance.getLauncherBaseView().getInEditMode()) {
            if (Build.VERSION.SDK_INT >= 33) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Launcher.instance,
                            new String[]{Manifest.permission.READ_MEDIA_AUDIO},
                            23);
                } else {
                    seekToPercent(percent);
                }
            } else if (ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Launcher.instance,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        23);
            } else {
                seekToPercent(percent);
            }
        }
    }

    /**
     * Opens the song list overlay, tagged "SONG_LIST" and built from the current songs, behind the
     * same edit-mode and permission gate.
     */
    public final void savePlaylist() {
        if (!Launcher.instance.getLauncherBaseView().getInEditMode()) {
            if (Build.VERSION.SDK_INT >= 33) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Launcher.instance,
                            new String[]{Manifest.permission.READ_MEDIA_AUDIO},
                            23);
                } else {
                    SongListFragment songFrag = new SongListFragment();
                    LauncherUtils.showOverlay(songFrag.createView(songs), "SONG_LIST");
                }
            } else if (ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Launcher.instance,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        23);
            } else {
                SongListFragment songFrag = new SongListFragment();
                LauncherUtils.showOverlay(songFrag.createView(songs), "SONG_LIST");
            }
        }
    }

    /**
     * Saves the exact position in milliseconds and the index before pausing, so togglePlayback or
     * a later init resumes at that point.
     */
    public final void pause() {
        if (player != null && player.isPlaying()) {
            prefs.setSeekTimer(player.getCurrentPosition());
            prefs.setSongIndex(songIndex);
            player.pause();
            for (PlayerListener listener : listeners) {
                if (listener != null && player != null) {
                    listener.onPlayStateChanged(player.isPlaying());
                }
            }
        }
        // These run even when nothing was playing, so the updater always stops and focus is
        // released.
        handler.removeCallbacks(progressUpdater);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    /**
     * Applies the edit-mode and permission gate before toggling play.
     */
    public final void togglePlaybackWithPermission() {
        if (!Launcher.instance.getLauncherBaseView().getInEditMode()) {
            if (Build.VERSION.SDK_INT >= 33) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Launcher.instance,
                            new String[]{Manifest.permission.READ_MEDIA_AUDIO},
                            23);
                } else {
                    togglePlayback();
                }
            } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Launcher.instance,
                        AppConstants.storagePermissions,
                        23);
            } else {
                togglePlayback();
            }
        }
    }

    /**
     * When not playing, it replays the current index through playSong, which prepares the track
     * again and seeks to the position pause saved. With no songs it shows a toast.
     */
    public final void togglePlayback() {
        if (player != null && player.isPlaying()) {
            pause();
            pause();
        } else {
            if (songs.size() > 0) {
                playSong(songs.get(songIndex));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.Nosongtoplay), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Requests audio focus for every start. If focus is not granted, nothing is prepared or
     * started and no listener is told. Exceptions from preparing, such as a bad URI, a wrong
     * player state or an index out of range, are printed and swallowed.
     */
    public final void playSong(SongItem songItem) {
        try {
            boolean hasAudioAccess = (audioManager != null) && (audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                    == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
            if (hasAudioAccess) {
                prepareSong(songItem);
                player.start();
                // Reports progress right away; progressUpdater then takes over at one-second
                // intervals.
                updateProgress();
                handler.postDelayed(progressUpdater, 1000);
            }

        } catch (IllegalArgumentException | IllegalStateException | IOException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the edit-mode and permission gate before going to the previous track.
     */
    public final void playPreviousWithPermission() {
        if (!Launcher.instance.getLauncherBaseView().getInEditMode()) {
            if (Build.VERSION.SDK_INT >= 33) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Launcher.instance,
                            new String[]{Manifest.permission.READ_MEDIA_AUDIO},
                            23);
                } else {
                    playPreviousTrack();
                }
            } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Launcher.instance,
                        AppConstants.storagePermissions,
                        23);
            } else {
                playPreviousTrack();
            }
        }
    }

    /**
     * MediaPlayer calls this when a track ends. With repeat on, the same index restarts from 0.
     * Otherwise advanceTrack applies shuffle or moves on, subject to its edit-mode and permission
     * checks.
     */
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (prefs.getBoolean(R.string.pref_key__is_repeat_on, false)) {
            if (songs.size() > 0 && songIndex < songs.size()) {
                position = 0;
                prefs.setSeekTimer(0);
                prefs.setSongIndex(songIndex);
                playSong(songs.get(songIndex));
            }
        } else {
            advanceTrack();
        }
    }

    /**
     * Works like playNextTrack in reverse: it clears the position, picks a random index under
     * shuffle, or else steps back one song. From index 0 it wraps to the last song, so with 5
     * songs index 0 becomes 4.
     */
    public final void playPreviousTrack() {
        position = 0;
        prefs.setSeekTimer(0);

        if (prefs.getBoolean(R.string.pref_key__is_shuffle_on, false) && songs.size() > 0) {
            int size = songs.size();
            Random rand = new Random();
            int newSong = rand.nextInt(size);
            if (newSong <= songs.size() && newSong >= 0) {
                songIndex = newSong;
                if (songs.size() > 0 && songIndex < songs.size()) {
                    prefs.setSongIndex(songIndex);
                    playSong(songs.get(songIndex));
                }
            }
        } else if (songIndex - 1 >= 0) {
            if (songs.size() > 0) {
                --songIndex;
                prefs.setSongIndex(songIndex);
                playSong(songs.get(songIndex));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.Nosongtoplay), Toast.LENGTH_SHORT).show();
            }
        } else if (songs.size() > 0) {
            songIndex = songs.size() - 1;
            prefs.setSongIndex(songIndex);
            playSong(songs.get(songIndex));
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.Noprevioussongtoplay), Toast.LENGTH_SHORT).show();
        }
    }

    // The first listener to register sets the player up and starts loading songs.
    public final void addListener(PlayerListener listener) {
        // init also runs when the list exists but is empty, so setup repeats whenever listeners
        // refill after emptying. The list is created before init because a finished load calls
        // prepareSong, which iterates listeners.
        if (listeners == null) {
            listeners = new ArrayList<>();
            init();
        } else if (listeners.size() == 0) {
            init();
        }
        listeners.add(listener);
    }

    /**
     * Has no methods. onPostExecute casts it to SongListFragment.LoadCallback, so any other
     * implementation set as loadListener would throw ClassCastException there.
     */
    public interface LoadListener {
    }

    /**
     * updateProgress calls these on the UI thread; prepareSong and pause call them on whatever
     * thread invoked them.
     */
    public interface PlayerListener {
        void onProgressChanged(int progress, boolean playing);

        void onPlayStateChanged(boolean isPlaying);

        void onSongChanged(String title, String artist, Bitmap albumArt, boolean playing);
    }

    /**
     * doInBackground queries MediaStore off the UI thread and returns an ArrayList of SongItem.
     * onPreExecute and onPostExecute run on the UI thread and replace the contents of the shared
     * songs list.
     */
    public final class SongLoadTask extends AsyncTask {
        @Override
        public final Object doInBackground(Object[] objects) {
            ArrayList<SongItem> loaded = new ArrayList<>();
            // The query depends on the API level. 30 and later use the primary external volume and
            // TITLE. 29 uses the external volume and takes DISPLAY_NAME as the title. Older
            // versions also read artist and album id. Only the 30+ branch catches exceptions.
            if (Build.VERSION.SDK_INT >= 30) {
                try {
                    Uri collection = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                    Cursor audioCursor = context.getContentResolver().query(collection, new String[]{MediaStore.Audio.Media._ID,
                            MediaStore.Audio.Media.TITLE,
                            MediaStore.Audio.Media.DURATION
                    }, null, null, null);

                    if (audioCursor != null && audioCursor.moveToFirst()) {
                        int idCol = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                        int titleCol = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                        int durationCol = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
                        do {
                            long id = audioCursor.getLong(idCol);
                            // The content URI built from the row ID is what setDataSource and
                            // loadThumbnail later open.
                            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);

                            String title = audioCursor.getString(titleCol);
                            int duration = audioCursor.getInt(durationCol);
                            SongItem songItem = new SongItem();
                            songItem.uri = uri;
                            songItem.title = title;
                            songItem.duration = duration;
                            loaded.add(songItem);
                        } while (audioCursor.moveToNext());
                    }
                    if (audioCursor != null) {
                        audioCursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Build.VERSION.SDK_INT == 29) {
                Uri collection = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                Cursor audioCursor = context.getContentResolver().query(collection, new String[]{MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.DURATION
                }, null, null, null);

                if (audioCursor != null && audioCursor.moveToFirst()) {
                    int idCol = audioCursor.getColumnIndex(MediaStore.Audio.Media._ID);
                    int titleCol = audioCursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                    int durationCol = audioCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                    do {
                        long id = audioCursor.getLong(idCol);
                        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);

                        String title = audioCursor.getString(titleCol);
                        int duration = audioCursor.getInt(durationCol);

                        SongItem songItem = new SongItem();
                        songItem.uri = uri;
                        songItem.title = title;
                        songItem.duration = duration;
                        loaded.add(songItem);
                    } while (audioCursor.moveToNext());
                }
                if (audioCursor != null) {
                    audioCursor.close();
                }
            } else {
                ContentResolver musicResolver = context.getContentResolver();
                Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                String[] projection = {
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.ALBUM_ID
                };
                Cursor musicCursor = musicResolver.query(musicUri, projection, null, null, null);

                if (musicCursor != null && musicCursor.moveToFirst()) {
                    int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                    int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
                    int artistColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                    int durationColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                    int albumIdColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);

                    do {
                        long id = musicCursor.getLong(idColumn);
                        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);

                        String title = musicCursor.getString(titleColumn);
                        String artist = musicCursor.getString(artistColumn);
                        int duration = musicCursor.getInt(durationColumn);
                        long albumId = musicCursor.getLong(albumIdColumn);

                        SongItem songItem = new SongItem();
                        songItem.uri = uri;
                        songItem.title = title;
                        songItem.artist = artist;
                        songItem.duration = duration;
                        songItem.albumId = albumId;

                        loaded.add(songItem);
                    } while (musicCursor.moveToNext());
                }
                if (musicCursor != null) {
                    musicCursor.close();
                }
            }

            // The list is sorted by title, so songIndex counts positions in this sorted order. A
            // change in the library can shift which song a saved index points to.
            Collections.sort(loaded, new TitleComparator());
            return loaded;
        }

        @Override
        public final void onPostExecute(Object o) {
            // If the launcher is destroyed, the result is dropped and songs stays empty, as
            // onPreExecute left it.
            if (Launcher.instance.isDestroyed()) {
            } else {
                songs.clear();
                songs.addAll((ArrayList<SongItem>) o);
                // Hides the loading overlay, then shows either the empty view or the list,
                // depending on the fragment's own songList.
                if (loadListener != null) {
                    ((SongListFragment.LoadCallback) loadListener).outer.fragment.hideOverlay();
                    if (((SongListFragment.LoadCallback) loadListener).outer.songList != null && ((SongListFragment.LoadCallback) loadListener).outer.songList.size() <= 0) {
                        ((SongListFragment.LoadCallback) loadListener).outer.fragment.emptyView.setVisibility(View.VISIBLE);
                        ((SongListFragment.LoadCallback) loadListener).outer.listView.setVisibility(View.INVISIBLE);
                    } else {
                        ((SongListFragment.LoadCallback) loadListener).outer.fragment.emptyView.setVisibility(View.INVISIBLE);
                        ((SongListFragment.LoadCallback) loadListener).outer.listView.setVisibility(View.VISIBLE);
                        if (((SongListFragment.LoadCallback) loadListener).outer.fragment.adapter != null) {
                            ((SongListFragment.LoadCallback) loadListener).outer.fragment.adapter.notifyDataSetChanged();
                        }
                    }
                }
                // A saved index outside the new list is reset to 0, so a saved 12 with 10 songs
                // becomes 0. The song is prepared but not started, so listeners show its metadata
                // and the saved seek position is applied.
                if (songs != null && songs.size() > 0) {
                    if (songIndex >= songs.size() || songIndex < 0) {
                        songIndex = 0;
                    }
                    SongItem songItem = songs.get(songIndex);

                    try {
                        prepareSong(songItem);
                        updateProgress();
                    } catch (IllegalArgumentException | IllegalStateException | IOException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                super.onPostExecute(o);
            }
        }

        @Override
        public final void onPreExecute() {
            // The list is cleared before loading, so while a load runs songs is empty and play
            // requests show the "no song" toast.
            songs.clear();
            super.onPreExecute();
        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
        }

    }
}
