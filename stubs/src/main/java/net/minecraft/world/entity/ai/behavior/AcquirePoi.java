package net.minecraft.world.entity.ai.behavior;

import com.mojang.datafixers.util.Pair;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.level.pathfinder.Path;

/** Stand-in for Minecraft's villager job site and bed search. */
public class AcquirePoi {

    public static Path findPathToPois(Mob mob, Set<Pair<Holder<PoiType>, BlockPos>> poiPositions) {
        Set<BlockPos> targets = new HashSet<>();
        int accuracy = 1;
        for (Pair<Holder<PoiType>, BlockPos> pair : poiPositions) {
            accuracy = Math.max(accuracy, pair.getFirst().value().validRange());
            targets.add(pair.getSecond());
        }
        return mob.getNavigation().createPath(targets, 8, false, accuracy);
    }

    static class JitteredLinearRetry {

        private final Random random;
        private long previousAttemptTimestamp;
        private long nextScheduledAttemptTimestamp;
        private int currentDelay;

        JitteredLinearRetry(Random random, long timestamp) {
            this.random = random;
            markAttempt(timestamp);
        }

        public void markAttempt(long timestamp) {
            previousAttemptTimestamp = timestamp;
            int delay = currentDelay + random.nextInt(40) + 40;
            currentDelay = Math.min(delay, 400);
            nextScheduledAttemptTimestamp = timestamp + currentDelay;
        }

        public boolean isStillValid(long timestamp) {
            return timestamp - previousAttemptTimestamp < 400L;
        }

        public boolean shouldRetry(long timestamp) {
            return timestamp >= nextScheduledAttemptTimestamp;
        }
    }
}
