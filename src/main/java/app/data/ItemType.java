/*
 * Maps between 1-based type codes and their names: the code is the array index plus one, so type 3
 * gives NAMES[2], FOLDER.
 */
package app.data;

/**
 * Names of the item type codes 1..7 (ItemInfo.itemType) as stored in the "type" column.
 */
public final class ItemType {
    public static final String[] NAMES = {"APP", "SHORTCUT", "FOLDER", "CELL", "BLOCK", "WIDGET", "SETTINGS"};

    public static String nameOf(int type) {
        // A code outside 1..7 throws ArrayIndexOutOfBoundsException.
        return NAMES[type - 1];
    }

    /**
     * 0 for an unknown name.
     */
    public static int fromName(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i + 1;
            }
        }
        return 0;
    }
}
