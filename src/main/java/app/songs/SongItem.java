package app.songs;

import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Plain song record; duration is read as milliseconds by SongAdapter.formatDuration. Uri is not
 * serializable, so the uri is written as its string.
 */
public final class SongItem implements Serializable {
    public String title;
    public String artist;
    public int duration;
    public long songId;
    public long albumId;
    public transient Uri uri;

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(uri == null ? null : uri.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String text = (String) in.readObject();
        uri = text == null ? null : Uri.parse(text);
    }
}
