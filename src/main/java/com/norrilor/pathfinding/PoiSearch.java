/*
 * Holds one static boolean shared by every caller; setActive writes it and isActive reads it.
 */
package com.norrilor.pathfinding;

public final class PoiSearch {

    private static boolean active;

    private PoiSearch() {
    }

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean value) {
        active = value;
    }
}
