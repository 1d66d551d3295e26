package app.songs;

import android.net.Uri;

import java.io.Serializable;

/**
 * Plain song record; duration is read as milliseconds by SongAdapter.formatDuration.
 */
public final class SongItem implements Serializable {
    public String title;
    public String artist;
    public int duration;
    public long songId;
    public long albumId;
    public Uri uri;
}
