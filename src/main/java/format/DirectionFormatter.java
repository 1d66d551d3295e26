/*
 * Turns stored int codes into display names through switch lookups, one for the location column
 * and one for shift directions.
 */
package format;

/**
 * Names of the location codes (stored in the "location" column) and of the shift directions
 * (for logs).
 */
public final class DirectionFormatter {
    public static String locationName(int location) {
        switch (location) {
            case 1:
                return "Dock";
            case 2:
                return "Desktop";
            case 3:
                return "Folder";
            case 4:
                return "Widget";
            default:
                // Every code outside 1 to 4, including 0, falls through to Preview.
                return "Preview";
        }
    }

    public static String directionName(int direction) {
        switch (direction) {
            case 1:
                return "MERGE";
            case 2:
                return "RIGHT";
            case 3:
                return "LEFT";
            case 4:
                return "UP";
            case 5:
                return "DOWN";
            case 7:
                return "RANDOM";
            case 8:
                return "NONE";
            default:
                // Code 6 and any unlisted value give the four-letter text null, not a null
                // reference.
                return "null";
        }
    }
}
