package com.norrilor.event;

import com.norrilor.Arlr;
import com.norrilor.pathfinding.PathThrottle;
import com.norrilor.pathfinding.UnreachableTargetCache;

/**
 * Per-server-tick housekeeping (reset the PathThrottle budget).
 */
public final class ServerEventHandler {

    /** How often the diagnostic cache stats are logged (at DEBUG), in ticks. */
    private static final int STATS_INTERVAL_TICKS = 1200; // ~60 seconds

    private static int tickCounter = 0;

    private ServerEventHandler() {}

    /** Called once at the end of each server tick. */
    public static void onServerTickEnd() {
        // Runs every tick before the interval check, so the next tick's throttle budget never
        // depends on the logging branch.
        PathThrottle.resetTick();

        // Every interval, log the cache and throttle stats collected since the
        // previous report.
        if (++tickCounter >= STATS_INTERVAL_TICKS) {
            // Resetting to zero makes the report fire on every 1200th call: at calls 1200, 2400
            // and so on.
            tickCounter = 0;
            String stats = UnreachableTargetCache.consumeStats();
            int throttled = PathThrottle.consumeDeniedCount();
            Arlr.LOGGER.debug("Unreachable cache [{}] throttled={} (last 60s)", stats, throttled);
        }
    }

    /** Called when the server stops — drops unreachable-cache entries. */
    public static void onServerStopped() {
        UnreachableTargetCache.clear();
    }
}
