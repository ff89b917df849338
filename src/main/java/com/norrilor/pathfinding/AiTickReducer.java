/*
 * Decides when a mob's brain or goal update may be skipped to save server work. Both checks share
 * one gate. Skipping requires that reduction is enabled and the interval is above 1. The mob must
 * also be off its staggered run tick, not urgent, out of water and lava, and far from every
 * player. Brain ticks are further skipped only while idle, resting or without any non-core
 * activity.
 */
package com.norrilor.pathfinding;

import com.norrilor.config.ArlrSettings;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.schedule.Activity;

public final class AiTickReducer {

    private AiTickReducer() {
    }

    public static boolean shouldSkipBrainTick(Mob mob) {
        if (!shouldSkip(mob)) {
            return false;
        }
        Activity active = mob.getBrain().getActiveNonCoreActivity().orElse(null);
        return active == null || active == Activity.IDLE || active == Activity.REST;
    }

    public static boolean shouldSkipGoalTick(Mob mob) {
        return shouldSkip(mob);
    }

    private static boolean shouldSkip(Mob mob) {
        ArlrSettings s = ArlrSettings.current();
        if (!s.tickReductionEnabled()) {
            return false;
        }

        int interval = s.tickReductionInterval();
        if (interval <= 1) {
            return false;
        }

        // Adding the entity id staggers mobs across ticks; with interval 4, a mob with id 6 still
        // runs at tick counts 2, 6, 10 and so on.
        if (((mob.tickCount + mob.getId()) % interval) == 0) {
            return false;
        }
        if (MobPriority.isUrgent(mob)) {
            return false;
        }
        if (mob.isInWater() || mob.isInLava()) {
            return false;
        }
        return MobPriority.isFar(mob.level(), mob);
    }
}
