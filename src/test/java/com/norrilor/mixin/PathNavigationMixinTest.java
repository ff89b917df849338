package com.norrilor.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.datafixers.util.Pair;
import com.norrilor.TestWorld;
import com.norrilor.pathfinding.PathThrottle;
import com.norrilor.pathfinding.UnreachableTargetCache;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.behavior.AcquirePoi;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

import org.junit.jupiter.api.Test;

/** Jobs 5 to 8 through the woven PathNavigation. */
class PathNavigationMixinTest {

    private static final BlockPos OUTSIDE = new BlockPos(110, 0, 0);

    private static Path path(Mob mob, int x, int z) {
        return mob.getNavigation().createPath(new BlockPos(x, 0, z), 0);
    }

    @Test
    void deadEndIsRememberedPerMobAndTargetUntilTheTtl() throws InterruptedException {
        TestWorld world = new TestWorld("throttleEnabled", false, "unreachableTtlTicks", 40);
        Mob mob = world.penned(0);
        assertFalse(mob.getNavigation().createPath(OUTSIDE, 0).canReach());
        assertNull(mob.getNavigation().createPath(OUTSIDE, 0), "no search");
        assertNotNull(path(mob, 110, 7), "another target");
        assertNotNull(world.penned(1).getNavigation().createPath(OUTSIDE, 0), "another mob");
        TestWorld.use("throttleEnabled", false, "unreachableCacheEnabled", false);
        assertNotNull(mob.getNavigation().createPath(OUTSIDE, 0), "cache turned off");

        TestWorld.use("throttleEnabled", false, "unreachableTtlTicks", 40);
        Thread.sleep(40 * 50);
        assertNotNull(mob.getNavigation().createPath(OUTSIDE, 0), "after the TTL");
    }

    @Test
    void pathThatGetsAwayFromTheMobIsNoDeadEnd() {
        TestWorld world = new TestWorld("throttleEnabled", false);
        Mob mob = world.mob(0, 0);
        world.stone(8, -2, 12, 2, true);
        assertFalse(path(mob, 10, 0).canReach());
        assertNotNull(path(mob, 10, 0));
    }

    @Test
    void overMaxSizeTheOldestQuarterGoes() throws InterruptedException {
        new TestWorld("unreachableMaxSize", 32);
        UnreachableTargetCache.store(Level.OVERWORLD, 1, new BlockPos(0, 0, 0));
        Thread.sleep(5);
        for (int i = 1; i <= 32; i++) {
            UnreachableTargetCache.store(Level.OVERWORLD, 1, new BlockPos(i, 0, 0));
        }
        assertFalse(UnreachableTargetCache.isKnownUnreachable(Level.OVERWORLD, 1, new BlockPos(0, 0, 0)));
        assertTrue(UnreachableTargetCache.consumeStats().startsWith("size=24 "));
    }

    @Test
    void throttleDeniesNonUrgentSearchesOverTheBudget() {
        TestWorld world = new TestWorld();
        Mob[] mobs = new Mob[6];
        for (int i = 0; i < mobs.length; i++) {
            mobs[i] = world.mob(i * 4, 10);
        }
        mobs[0].getNavigation().moveTo(path(mobs[0], 0, 20));
        assertSame(mobs[0].getNavigation().getPath(), path(mobs[0], 0, 20), "reusing costs nothing");
        assertNotNull(path(mobs[1], 4, 20));
        assertNotNull(path(mobs[2], 8, 20));
        assertNull(path(mobs[3], 12, 20), "the fourth search this tick");
        mobs[4].setTarget(mobs[0]);
        assertNotNull(path(mobs[4], 16, 20), "a mob with a target");
        mobs[5].setLastHurtByMob(mobs[0]);
        assertNotNull(path(mobs[5], 20, 20), "a mob hurt just now");
        assertEquals(1, PathThrottle.consumeDeniedCount());

        TestWorld.use("throttleEnabled", false);
        assertNotNull(path(mobs[3], 12, 20), "throttle turned off");
    }

    @Test
    void villagerPoiSearchCountsButIsNeverDenied() {
        TestWorld world = new TestWorld();
        Mob villager = world.mob(0, 0);
        Set<Pair<Holder<PoiType>, BlockPos>> bed = Set.of(Pair.of(Holder.direct(new PoiType(1)), new BlockPos(0, 0, 8)));
        for (int i = 0; i < 4; i++) {
            assertNotNull(AcquirePoi.findPathToPois(villager, bed));
        }
        assertNull(path(world.mob(5, 5), 5, 9));
    }

    @Test
    void searchDepthIsCappedAtMaxNodes() {
        for (boolean capped : new boolean[] {true, false}) {
            TestWorld world = new TestWorld("throttleEnabled", false, "searchDepthEnabled", capped);
            Mob mob = world.mob(0, 0);
            // around the wall takes more than BALANCED's 300 nodes, and fewer than 32 * 16
            world.stone(3, -12, 3, 12, false);
            assertEquals(!capped, path(mob, 6, 0).canReach());
        }
    }

    @Test
    void farMobKeepsItsPathUntilTheRecomputeInterval() {
        for (boolean reduced : new boolean[] {true, false}) {
            TestWorld world = new TestWorld("throttleEnabled", false, "farRecomputeInterval", 28, "reducedPathRecompute", reduced);
            Mob far = world.mob(100, 0);
            Mob near = world.mob(0, 5);
            far.getNavigation().moveTo(path(far, 100, 31));
            near.getNavigation().moveTo(path(near, 0, 36));
            for (int t = 0; t < 25; t++) {
                world.level.tick();
            }
            Path farPath = far.getNavigation().getPath();
            Path nearPath = near.getNavigation().getPath();
            far.getNavigation().recomputePath();
            near.getNavigation().recomputePath();
            assertNotSame(nearPath, near.getNavigation().getPath());
            assertEquals(reduced, farPath == far.getNavigation().getPath());
            for (int t = 25; t < 28; t++) {
                world.level.tick();
            }
            assertNotSame(farPath, far.getNavigation().getPath(), "recomputed when the interval is up");
        }
    }
}
