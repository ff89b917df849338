/*
 * Builds a NeoForge config spec once, in a static initializer, with a general section and a nested
 * custom section of grouped pathfinding and AI tuning values. The defaults for all of these values
 * are seeded from the BALANCED preset. publish turns the loaded values into one ArlrSettings
 * instance and stores it as the process-wide current settings, optionally logging the profile
 * name. publish reads the value handles, so it needs the config to be loaded, and calling it again
 * after a change republishes. A non-CUSTOM profile returns early from resolution, so the custom
 * handles are read only when CUSTOM is selected.
 */
package com.norrilor.config;

import com.norrilor.Arlr;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The active profile decides where the numbers come from. Any profile but CUSTOM
 * takes its numbers from {@link ArlrSettings} and the custom section below is
 * ignored. CUSTOM reads the matching {@code [custom.*]} value instead.
 */
public final class ArlrConfigSpec {

    /**
     * Public result of the static block; the private handles below read their values from the
     * config file loaded against this spec.
     */
    public static final ModConfigSpec SPEC;

    /**
     * Read by resolve to pick a preset, and by publish for the log line.
     */
    private static final ModConfigSpec.EnumValue<Profile> PROFILE;
    /**
     * Affects only whether publish writes the log line; it has no effect on the resolved settings.
     */
    private static final ModConfigSpec.BooleanValue LOG_ACTIVE_PROFILE;

    /**
     * These handles and the ones below are read only by resolve, and only for CUSTOM. They appear
     * in the same order as the ArlrSettings record components.
     */
    private static final ModConfigSpec.BooleanValue UNREACHABLE_CACHE_ENABLED;
    private static final ModConfigSpec.IntValue UNREACHABLE_TTL;
    private static final ModConfigSpec.IntValue UNREACHABLE_MAX_SIZE;
    private static final ModConfigSpec.BooleanValue CHUNK_INVALIDATION;

    private static final ModConfigSpec.DoubleValue FAR_DISTANCE;
    private static final ModConfigSpec.BooleanValue REDUCED_PATH_RECOMPUTE;
    private static final ModConfigSpec.IntValue FAR_RECOMPUTE_INTERVAL;

    private static final ModConfigSpec.BooleanValue SEARCH_DEPTH_ENABLED;
    private static final ModConfigSpec.IntValue SEARCH_DEPTH_MAX_NODES;

    private static final ModConfigSpec.BooleanValue THROTTLE_ENABLED;
    private static final ModConfigSpec.IntValue THROTTLE_MAX_PER_TICK;

    private static final ModConfigSpec.BooleanValue TICK_REDUCTION_ENABLED;
    private static final ModConfigSpec.IntValue TICK_REDUCTION_INTERVAL;

    private static final ModConfigSpec.BooleanValue POI_RETRY_ENABLED;
    private static final ModConfigSpec.IntValue POI_RETRY_MAX_DELAY;

    private static final ModConfigSpec.BooleanValue WALK_RETRY_ENABLED;
    private static final ModConfigSpec.IntValue WALK_RETRY_DELAY;

    static {
        // Because the custom defaults come from BALANCED and the default profile is also BALANCED,
        // switching a fresh file to CUSTOM without editing anything keeps the same behaviour.
        ArlrSettings defaults = ArlrSettings.BALANCED;
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // Each push opens a nested section and the matching pop closes it, giving key paths such
        // as general.profile and custom.lod.distance.
        b.push("general");
        // When the key is absent, Profile.DEFAULT, which is BALANCED, is used.
        PROFILE = b.comment(
                "Performance profile. The values in the custom section apply only when this is CUSTOM.",
                "LIGHT: closest to vanilla. Mobs beyond 48 blocks from every player think every",
                "  4th tick. Pathfinding capped at 400 nodes and 4 searches per tick.",
                "BALANCED: 36 blocks, every 6th tick, 300 nodes, 3 searches per tick.",
                "AGGRESSIVE: 24 blocks, every 8th tick, 200 nodes, 2 searches per tick, and the",
                "  longest retry delays. Far mobs wander noticeably less.",
                "Mobs in combat or hurt in the last 10 seconds are never slowed down or throttled."
        ).defineEnum("profile", Profile.DEFAULT);
        LOG_ACTIVE_PROFILE = b
                .comment("Write the active profile to the game log when the config loads or changes.")
                .define("logActiveProfile", false);
        b.pop();

        // This section stays open until the pop just before build, so every subsection below nests
        // under it, for example custom.unreachable_cache.ttl.
        b.comment("Values used by the CUSTOM profile.").push("custom");

        b.comment(
                "Unreachable Target Cache",
                "Remembers targets a mob could not find a path to, per mob, so retries",
                "within the TTL are skipped instead of running the search again.",
                "Entries are dropped when blocks change in their target chunk.",
                "The TTL counts real time: 1 tick = 50 ms."
        ).push("unreachable_cache");
        UNREACHABLE_CACHE_ENABLED =
                b.comment("Enable the unreachable target cache.").define("enabled", defaults.unreachableCacheEnabled());
        // The range of 40 to 1200 ticks is 2 to 60 seconds at 50 ms per tick; BALANCED's 400 ticks
        // is 20 seconds.
        UNREACHABLE_TTL = b.comment("TTL in ticks for unreachable target entries.")
                .defineInRange("ttl", defaults.unreachableTtlTicks(), 40, 1200);
        // The upper bound of 4096 is exactly the AGGRESSIVE preset's value, so every preset fits
        // within the range.
        UNREACHABLE_MAX_SIZE = b.comment("Maximum cache entries.")
                .defineInRange("maxSize", defaults.unreachableMaxSize(), 32, 4096);
        CHUNK_INVALIDATION = b.comment(
                "Drop entries as soon as a block changes in their target chunk.",
                "Keeps mobs responsive to doors opening, bridges being built, etc.")
                .define("chunkInvalidation", defaults.chunkInvalidation());
        b.pop();

        b.comment(
                "Distance Based Optimizations",
                "Mobs farther than 'distance' from every player get reduced pathfinding and AI",
                "tick rates. Near mobs always behave exactly like vanilla."
        ).push("lod");
        // The settings square this value, so BALANCED's 36.0 is compared as 1296.0.
        FAR_DISTANCE = b.comment("Distance (in blocks) beyond which a mob counts as far from players.")
                .defineInRange("distance", defaults.farDistance(), 16.0, 256.0);
        REDUCED_PATH_RECOMPUTE = b
                .comment("Recompute paths already being followed less often for far mobs.")
                .define("reducedPathRecompute", defaults.reducedPathRecompute());
        // The range is 20 to 400 ticks; BALANCED's 100 ticks is 5 seconds, and AGGRESSIVE's 160 is
        // 8 seconds.
        FAR_RECOMPUTE_INTERVAL = b.comment(
                "Minimum ticks between path recomputes for far mobs.",
                "Vanilla recomputes at most every 20 ticks, so values at or below 20 have no effect.")
                .defineInRange("recomputeInterval", defaults.farRecomputeInterval(), 20, 400);
        b.pop();

        b.comment(
                "Search Depth Limiter",
                "Caps the maximum nodes A* can visit per pathfind.",
                "Most successful paths inside a village complete in 200 to 300 nodes.",
                "Failed pathfinds can visit 800+, so capping mostly saves CPU on failures."
        ).push("search_depth");
        SEARCH_DEPTH_ENABLED =
                b.comment("Enable search depth limiting.").define("enabled", defaults.searchDepthEnabled());
        // The range is 100 to 2000 nodes; the presets use 400, 300 and 200, from LIGHT to
        // AGGRESSIVE.
        SEARCH_DEPTH_MAX_NODES = b.comment(
                "Maximum nodes A* can visit per pathfind.",
                "Vanilla default: followRange * 16 (e.g. 512 for a follow range of 32).")
                .defineInRange("maxNodes", defaults.searchDepthMaxNodes(), 100, 2000);
        b.pop();

        b.comment(
                "Pathfinding Throttle",
                "Limits how many path computations can start per server tick.",
                "When many mobs decide to pathfind on the same tick (e.g. villagers at dawn),",
                "this spreads the work across ticks to avoid a lag spike.",
                "Only searches that actually run count. Reusing a path a mob already follows does not.",
                "A denied pathfind fails that attempt, and the mob's AI retries on its own schedule.",
                "Villager job site and bed searches count toward the limit but are never denied."
        ).push("throttle");
        THROTTLE_ENABLED = b.comment("Enable pathfinding throttle.").define("enabled", defaults.throttleEnabled());
        // At 20 ticks per second, BALANCED's limit of 3 allows up to 60 searches to start each
        // second.
        THROTTLE_MAX_PER_TICK = b.comment("Maximum pathfinding computations per server tick.")
                .defineInRange("maxPerTick", defaults.throttleMaxPerTick(), 1, 20);
        b.pop();

        b.comment(
                "AI Tick Reduction",
                "Mobs far from every player run their AI decisions (goal selectors, and brains when",
                "idle or resting) only once every 'interval' ticks, staggered across mobs.",
                "Higher is more aggressive: 2 skips half the decisions, 8 skips seven in eight.",
                "Navigation, sensing, and movement controls still run every tick, so mobs keep",
                "moving smoothly. Mobs in liquids are exempt so they never sink or drown."
        ).push("tick_reduction");
        TICK_REDUCTION_ENABLED =
                b.comment("Enable AI tick reduction for far mobs.").define("enabled", defaults.tickReductionEnabled());
        // With the lower bound of 1, no tick is skipped; the presets use 4, 6 and 8.
        TICK_REDUCTION_INTERVAL = b.comment("Run AI decisions once every N ticks for far mobs. 1 = vanilla.")
                .defineInRange("interval", defaults.tickReductionInterval(), 1, 20);
        b.pop();

        b.comment(
                "Villager Job Site and Bed Retries",
                "When a villager fails to path to a free job site, bed or meeting point, vanilla",
                "retries it after a growing delay capped at 400 ticks, then forgets and starts over.",
                "This keeps the delay growing up to 'maxDelay' instead, so unreachable job blocks and",
                "beds stop costing a pathfind every few seconds. Newly placed ones are claimed",
                "immediately: the delay only applies to positions that already failed."
        ).push("villager_poi");
        POI_RETRY_ENABLED = b.comment("Enable longer retry delays for unreachable job sites and beds.")
                .define("enabled", defaults.poiRetryEnabled());
        // The lower bound equals the vanilla cap, so this delay never drops below it; the upper
        // bound of 6000 ticks is 5 minutes.
        POI_RETRY_MAX_DELAY = b.comment("Longest delay in ticks between attempts at the same position. Vanilla: 400.")
                .defineInRange("maxDelay", defaults.poiRetryMaxDelay(), 400, 6000);
        b.pop();

        b.comment(
                "Brain Walk Target Retries",
                "When a villager (or another mob with a brain) finds no path at all to where it",
                "wants to walk, vanilla searches again as soon as the same destination is picked,",
                "which can be every tick. This skips repeat searches to that exact destination",
                "for 'delay' ticks, with the same outcome vanilla's failed search would have had."
        ).push("walk_retry");
        WALK_RETRY_ENABLED = b.comment("Enable the repeat search delay.").define("enabled", defaults.walkRetryEnabled());
        // The range is 1 to 200 ticks; BALANCED's 40 ticks is 2 seconds.
        WALK_RETRY_DELAY = b.comment("Ticks to skip repeat searches to a destination that just failed.")
                .defineInRange("delay", defaults.walkRetryDelay(), 1, 200);
        b.pop();

        // Closes the custom section opened before the subsections, returning the builder to the
        // top level before build.
        b.pop();
        SPEC = b.build();
    }

    private ArlrConfigSpec() {
    }

    /** Resolves the active settings from the loaded config and publishes them. */
    public static void publish() {
        // For the three fixed profiles this is the shared preset constant, while CUSTOM gets a new
        // record on each call; set swaps the whole record in one step.
        ArlrSettings active = resolve();
        ArlrSettings.set(active);

        // Only the profile name is logged, not the resolved values.
        if (LOG_ACTIVE_PROFILE.get()) {
            Arlr.LOGGER.info("All Roads Lead To Rome: {} profile active", PROFILE.get());
        }
    }

    /**
     * Returns the preset constant for LIGHT, BALANCED or AGGRESSIVE. Only CUSTOM, whose preset is
     * null, builds a new record from the seventeen custom handles.
     */
    private static ArlrSettings resolve() {
        ArlrSettings preset = PROFILE.get().preset();
        if (preset != null) {
            return preset;
        }
        // The arguments must follow the record's component order. Since several neighbouring
        // components share the int or boolean type, swapping two of them would still compile but
        // feed the wrong setting.
        return new ArlrSettings(
                UNREACHABLE_CACHE_ENABLED.get(),
                UNREACHABLE_TTL.get(),
                UNREACHABLE_MAX_SIZE.get(),
                CHUNK_INVALIDATION.get(),
                FAR_DISTANCE.get(),
                REDUCED_PATH_RECOMPUTE.get(),
                FAR_RECOMPUTE_INTERVAL.get(),
                SEARCH_DEPTH_ENABLED.get(),
                SEARCH_DEPTH_MAX_NODES.get(),
                THROTTLE_ENABLED.get(),
                THROTTLE_MAX_PER_TICK.get(),
                TICK_REDUCTION_ENABLED.get(),
                TICK_REDUCTION_INTERVAL.get(),
                POI_RETRY_ENABLED.get(),
                POI_RETRY_MAX_DELAY.get(),
                WALK_RETRY_ENABLED.get(),
                WALK_RETRY_DELAY.get()
        );
    }
}
