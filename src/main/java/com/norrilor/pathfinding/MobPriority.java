/*
 * Classifies mobs for tick reduction. A mob is urgent when it has a target or was hurt by a mob
 * within the last 200 ticks. It is far when the nearest player in its level lies beyond the
 * configured squared distance.
 */
package com.norrilor.pathfinding;

import com.norrilor.config.ArlrSettings;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class MobPriority {

    private static final int RECENT_HURT_WINDOW_TICKS = 200;

    private MobPriority() {
    }

    public static boolean isUrgent(Mob mob) {
        if (mob.getTarget() != null) {
            return true;
        }
        LivingEntity attacker = mob.getLastHurtByMob();
        // Counts ticks since the hit; a mob hurt at tick 1000 stays urgent through tick 1199 and
        // stops at 1200.
        return attacker != null && (mob.tickCount - mob.getLastHurtByMobTimestamp()) < RECENT_HURT_WINDOW_TICKS;
    }

    public static boolean isFar(Level level, Mob mob) {
        return nearestPlayerDistSq(level, mob) > ArlrSettings.current().farDistanceSq();
    }

    private static double nearestPlayerDistSq(Level level, Mob mob) {
        // With no players in the level the minimum stays Double.MAX_VALUE, so the mob is treated
        // as far.
        double min = Double.MAX_VALUE;
        for (Player p : level.players()) {
            double d = p.distanceToSqr(mob.getX(), mob.getY(), mob.getZ());
            if (d < min) {
                min = d;
            }
        }
        return min;
    }
}
