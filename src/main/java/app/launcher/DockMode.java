package app.launcher;

/**
 * Item placement contexts. Declaration order fixes each constant's ordinal.
 */
public enum DockMode {
    DESKTOP,
    DOCK,
    GROUP
}
