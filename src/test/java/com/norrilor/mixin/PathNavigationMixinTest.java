/*
 * Checks the mod's hooks in PathNavigation by calling createPath on stub mobs. It covers the
 * dead-end cache keyed by mob and target, with its TTL, size cap and chunk invalidation. It also
 * covers the per-tick search budget and its exemptions, the node cap, and how long a far mob keeps
 * its path. Each test builds a new TestWorld from BALANCED plus named overrides, which also resets
 * the throttle and the cache. Most tests switch the throttle off so repeated searches are never
 * refused.
 */
package com.norrilor.mixin;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.datafixers.util.Pair;
import com.norrilor.TestWorld;
import com.norrilor.pathfinding.UnreachableTargetCache;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.behavior.AcquirePoi;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;

import org.junit.jupiter.api.Test;

/** Jobs 5 to 8 through the woven PathNavigation. */
class PathNavigationMixinTest {

    /**
     * Accuracy 0 asks for a path to the target block itself, at the flat world's y 0.
     */
    private static Path path(Mob mob, int x, int z) {
        return mob.getNavigation().createPath(new BlockPos(x, 0, z), 0);
    }

    @Test
    void deadEndIsRememberedPerMobAndTargetUntilTheTtl() throws InterruptedException {
        TestWorld world = new TestWorld("throttleEnabled", false, "unreachableTtlTicks", 40);
        Mob mob = world.penned(0);
        // From inside the pen the search gives a partial path that cannot reach x 110, and that
        // dead end is stored.
        assertNotNull(path(mob, 110, 0));
        assertNull(path(mob, 110, 0), "no search");
        assertNotNull(path(mob, 110, 7), "another target");
        // The test sleeps rather than ticks, so the TTL is kept in wall-clock time: 40 ticks at 50
        // ms each are 2000 ms.
        Thread.sleep(40 * 50);
        assertNotNull(path(mob, 110, 0), "after the TTL");
        // This mob starts outside the pen at x 90, and its partial path toward x 100 brings it
        // nearer than its start. That path is not cached, so the repeat search still returns one.
        mob = world.mob(90, 0);
        path(mob, 100, 0);
        assertNotNull(path(mob, 100, 0), "a partial path that gets away from the mob is no dead end");
    }

    @Test
    void overMaxSizeTheOldestQuarterGoes() throws InterruptedException {
        new TestWorld("unreachableMaxSize", 32);
        for (int i = 0; i <= 32; i++) {
            UnreachableTargetCache.store(Level.OVERWORLD, 1, new BlockPos(i, 0, 0));
            // Only the first entry is followed by a 5 ms wait, so it is strictly the oldest while
            // the rest may share a timestamp.
            Thread.sleep(i == 0 ? 5 : 0);
        }
        assertFalse(UnreachableTargetCache.isKnownUnreachable(Level.OVERWORLD, 1, new BlockPos(0, 0, 0)));
        assertTrue(UnreachableTargetCache.consumeStats().startsWith("size=24 "));
    }

    @Test
    void blockChangeInTheTargetsChunkDropsItsEntries() {
        // Runs once with chunk invalidation on and once with it off, each time in a new world.
        for (boolean invalidation : new boolean[] {true, false}) {
            TestWorld world = new TestWorld("throttleEnabled", false, "chunkInvalidation", invalidation);
            Mob mob = world.penned(0);
            path(mob, 110, 0);
            // Opening the east wall at x 102 changes chunk x 6 (blocks 96 to 111), the same chunk
            // as the target at x 110, z 0. With invalidation on, the dead end is dropped and the
            // new search gets through the gap.
            world.level.setBlock(new BlockPos(102, 0, 0), BlockState.AIR, 3);
            Path next = path(mob, 110, 0);
            assertEquals(invalidation, next != null && next.canReach());
        }
    }

    @Test
    void throttleDeniesNonUrgentSearchesOverTheBudget() {
        // No tick passes in this test, so every search shares one budget, and the fourth counted
        // search exceeds it.
        TestWorld world = new TestWorld();
        Mob[] mobs = {world.mob(0, 0), world.mob(4, 0), world.mob(8, 0), world.mob(12, 0)};
        // This is the first counted search; moveTo makes its result the followed path that the
        // next line asks for again.
        mobs[0].getNavigation().moveTo(path(mobs[0], 0, 9));
        assertSame(mobs[0].getNavigation().getPath(), path(mobs[0], 0, 9), "reusing the followed path costs nothing");
        Set<Pair<Holder<PoiType>, BlockPos>> bed = Set.of(new Pair<>(() -> new PoiType(1), new BlockPos(4, 0, 9)));
        // AcquirePoi passes the POI type's valid range, at least 1, as the accuracy, and this bed
        // search uses the second unit of the budget.
        assertNotNull(AcquirePoi.findPathToPois(mobs[1], bed));
        assertNotNull(path(mobs[2], 8, 9));
        assertNull(path(mobs[3], 12, 8), "the fourth search this tick, the bed's counted");
        assertNotNull(AcquirePoi.findPathToPois(mobs[1], bed), "a bed's is never denied");
        // The budget is still spent here, so these paths come only from the exemptions.
        mobs[2].setTarget(mobs[0]);
        assertNotNull(path(mobs[2], 8, 8), "a mob with a target");
        mobs[3].setLastHurtByMob(mobs[0]);
        assertNotNull(path(mobs[3], 12, 8), "a mob hurt just now");
    }

    @Test
    void searchDepthIsCappedAtMaxNodes() {
        // Each pass gets a new world with the node cap on or off. The wall at x 3 spans z -12 to
        // 12, between the mob at x 0 and the target at x 6.
        for (boolean capped : new boolean[] {true, false}) {
            TestWorld world = new TestWorld("throttleEnabled", false, "searchDepthEnabled", capped);
            world.stone(3, -12, 3, 12);
            // around the wall takes more than BALANCED's 300 nodes, and fewer than 32 * 16
            assertEquals(!capped, path(world.mob(0, 0), 6, 0).canReach());
        }
    }

    @Test
    void farMobKeepsItsPathUntilTheRecomputeInterval() {
        // The player stands at the origin, so the mob at x 100 counts as far and the one at (0, 5)
        // as near.
        TestWorld world = new TestWorld("throttleEnabled", false, "farRecomputeInterval", 28);
        Mob far = world.mob(100, 0);
        Mob near = world.mob(0, 5);
        far.getNavigation().moveTo(path(far, 100, 31));
        near.getNavigation().moveTo(path(near, 0, 36));
        Path[] kept = new Path[2];
        for (int t = 1; t <= 28; t++) {
            world.level.tick();
            // At tick 25, inside the 28-tick interval, a recompute leaves the far mob's path in
            // place but gives the near mob a new one.
            if (t == 25) {
                kept = new Path[] {far.getNavigation().getPath(), near.getNavigation().getPath()};
                far.getNavigation().recomputePath();
                near.getNavigation().recomputePath();
                assertSame(kept[0], far.getNavigation().getPath());
                assertNotSame(kept[1], near.getNavigation().getPath());
            }
        }
        // By tick 28 the interval has run out, and the far mob's path has been replaced without
        // another explicit recompute.
        assertNotSame(kept[0], far.getNavigation().getPath(), "recomputed when the interval is up");
    }
}
