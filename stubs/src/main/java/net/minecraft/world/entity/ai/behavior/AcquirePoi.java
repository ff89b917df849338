package net.minecraft.world.entity.ai.behavior;

import com.mojang.datafixers.util.Pair;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.level.pathfinder.Path;

/**
 * Stand-in for Minecraft's villager job site / bed search: a one-shot step that skips the free
 * positions whose retry record says "not yet", searches one path to the rest, claims the reached
 * one, and records a jittered retry for each position that failed.
 */
public class AcquirePoi extends Behavior<Mob> {

    private final Map<BlockPos, Holder<PoiType>> freePois;
    private final Map<Long, JitteredLinearRetry> batchCache = new HashMap<>();

    /** @param freePois the unclaimed points of interest, shared by the villagers that look for them */
    public AcquirePoi(Map<BlockPos, Holder<PoiType>> freePois) {
        super(null);
        this.freePois = freePois;
    }

    @Override
    public boolean tryStart(ServerLevel level, Mob mob, long gameTime) {
        if (mob.getBrain().hasMemoryValue(MemoryModuleType.JOB_SITE)) {
            return false;
        }
        batchCache.values().removeIf(retry -> !retry.isStillValid(gameTime));
        Set<Pair<Holder<PoiType>, BlockPos>> candidates = freePois.entrySet().stream().filter(e -> {
            JitteredLinearRetry retry = batchCache.get(e.getKey().asLong());
            if (retry == null) {
                return true;
            }
            if (!retry.shouldRetry(gameTime)) {
                return false;
            }
            retry.markAttempt(gameTime);
            return true;
        }).map(e -> Pair.of(e.getValue(), e.getKey())).collect(Collectors.toSet());
        if (candidates.isEmpty()) {
            return false;
        }
        Path path = findPathToPois(mob, candidates);
        if (path != null && path.canReach() && freePois.remove(path.getTarget()) != null) {
            mob.getBrain().setMemory(MemoryModuleType.JOB_SITE, path.getTarget());
            batchCache.clear();
            return true;
        }
        for (Pair<Holder<PoiType>, BlockPos> pair : candidates) {
            batchCache.computeIfAbsent(pair.getSecond().asLong(), k -> new JitteredLinearRetry(level.random, gameTime));
        }
        return false;
    }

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
