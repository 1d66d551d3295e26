/*
 * Orders SongItem objects by title with the default locale's Collator, so the order follows
 * language rules rather than character codes; a null title sorts after any non-null title.
 */
package app.songs;

import java.text.Collator;
import java.util.Comparator;

public final class TitleComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        SongItem songItem = (SongItem) obj;
        SongItem songItem2 = (SongItem) obj2;
        // Items without a title are ranked after items with one.
        if (songItem.title == null || songItem2.title == null) {
            return songItem.title == null ? (songItem2.title == null ? 0 : 1) : -1;
        }
        return Collator.getInstance().compare(songItem.title, songItem2.title);
    }
}
