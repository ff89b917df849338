/*
 * A per-tick budget of pathfinding calls kept in static counters that every caller shares.
 * tryAcquire grants calls until the configured maximum is reached, then counts denials. resetTick
 * reopens the budget, and consumeDeniedCount hands out and clears the denial tally.
 */
package com.norrilor.pathfinding;

import com.norrilor.config.ArlrSettings;

public final class PathThrottle {

    private static int pathfindsThisTick;
    private static int deniedSinceReport;
    /**
     * Set on any denial and cleared only by clearLastDenied, not by resetTick, so it persists
     * across ticks until someone clears it.
     */
    private static boolean lastDenied;

    private PathThrottle() {
    }

    public static boolean tryAcquire() {
        ArlrSettings s = ArlrSettings.current();
        if (!s.throttleEnabled()) {
            return true;
        }
        if (pathfindsThisTick >= s.throttleMaxPerTick()) {
            deniedSinceReport++;
            lastDenied = true;
            return false;
        }
        pathfindsThisTick++;
        return true;
    }

    /**
     * Charges the budget even beyond the maximum, so later tryAcquire calls in the same tick are
     * denied sooner.
     */
    public static void acquireUnconditionally() {
        pathfindsThisTick++;
    }

    public static boolean lastDenied() {
        return lastDenied;
    }

    public static void clearLastDenied() {
        lastDenied = false;
    }

    public static void resetTick() {
        pathfindsThisTick = 0;
    }

    /**
     * Returns the denials since the previous call and restarts the count from zero.
     */
    public static int consumeDeniedCount() {
        int n = deniedSinceReport;
        deniedSinceReport = 0;
        return n;
    }
}
