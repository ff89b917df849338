/*
 * Holds one immutable set of pathfinding and AI tuning numbers and three bundled presets. A
 * process-wide current instance starts as BALANCED and is replaced wholesale by set.
 */
package com.norrilor.config;

public record ArlrSettings(
        boolean unreachableCacheEnabled,
        int unreachableTtlTicks,
        int unreachableMaxSize,
        boolean chunkInvalidation,

        double farDistance,
        boolean reducedPathRecompute,
        int farRecomputeInterval,

        boolean searchDepthEnabled,
        int searchDepthMaxNodes,

        boolean throttleEnabled,
        int throttleMaxPerTick,

        boolean tickReductionEnabled,
        int tickReductionInterval,

        boolean poiRetryEnabled,
        int poiRetryMaxDelay,

        boolean walkRetryEnabled,
        int walkRetryDelay) {

    /**
     * The arguments follow component order, one line per feature group; LIGHT has the shortest TTL
     * and delays.
     */
    public static final ArlrSettings LIGHT = new ArlrSettings(
            true, 200, 1024, true,
            48.0, true, 60,
            true, 400,
            true, 4,
            true, 4,
            true, 800,
            true, 20);

    public static final ArlrSettings BALANCED = new ArlrSettings(
            true, 400, 2048, true,
            36.0, true, 100,
            true, 300,
            true, 3,
            true, 6,
            true, 1200,
            true, 40);

    public static final ArlrSettings AGGRESSIVE = new ArlrSettings(
            true, 600, 4096, true,
            24.0, true, 160,
            true, 200,
            true, 2,
            true, 8,
            true, 2400,
            true, 100);

    /**
     * Volatile, so a read on any thread sees the latest record set; reading current once per use
     * keeps all the values from one record.
     */
    private static volatile ArlrSettings current = BALANCED;

    public static ArlrSettings current() {
        return current;
    }

    public static void set(ArlrSettings settings) {
        current = settings;
    }

    /**
     * BALANCED's 36.0 gives 1296.0, and LIGHT's 48.0 gives 2304.0.
     */
    public double farDistanceSq() {
        return farDistance * farDistance;
    }
}
