/*
 * Orders ItemInfo objects by title using the default-locale Collator, so sorting follows the
 * locale rather than raw character codes; any argument that is not an ItemInfo throws
 * ClassCastException.
 */
package app.data;

import java.text.Collator;
import java.util.Comparator;

public final class AppLabelComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        ItemInfo itemInfo = (ItemInfo) first;
        ItemInfo itemInfo2 = (ItemInfo) second;
        return Collator.getInstance().compare(itemInfo.title, itemInfo2.title);
    }
}
