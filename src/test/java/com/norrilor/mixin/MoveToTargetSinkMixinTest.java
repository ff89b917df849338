package com.norrilor.mixin;

import static org.junit.jupiter.api.Assertions.*;

import com.norrilor.TestWorld;
import com.norrilor.pathfinding.PathThrottle;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.behavior.MoveToTargetSink;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.schedule.Activity;

import org.junit.jupiter.api.Test;

/** Job 11: a walk target whose search just failed is not searched again for 'delay' ticks. */
class MoveToTargetSinkMixinTest {

    private static final BlockPos OUTSIDE = new BlockPos(110, 0, 0);
    private static final BlockPos ELSEWHERE = new BlockPos(110, 0, 3);

    /**
     * JUnit makes a new instance per test, so each test gets a fresh world and cleared static
     * state before the pen is built.
     */
    private final TestWorld world = new TestWorld();
    private final MoveToTargetSink sink = new MoveToTargetSink();
    private final Mob mob = world.penned(0);

    /** True when the walk to the target started: a path was found. */
    private boolean walk(BlockPos target) {
        mob.getBrain().setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(target, 1.0F, 0));
        mob.getBrain().tick(world.level, mob);
        boolean started = sink.isRunning();
        // Erasing the target and ticking again stops the sink, so the next walk starts it afresh.
        mob.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
        mob.getBrain().tick(world.level, mob);
        return started;
    }

    /** A walk to OUTSIDE fails, as the cache says "no path"; then the cache is off, so searches find paths. */
    private void failOnce(String name, Object value) {
        TestWorld.use(name, value);
        mob.getBrain().addBehavior(sink);
        mob.getBrain().setActiveActivityIfPossible(Activity.WORK); // far, but its brain decides every tick
        // This search records OUTSIDE as unreachable for this mob, so the walk below fails from
        // the cache.
        mob.getNavigation().createPath(OUTSIDE, 0);
        assertFalse(walk(OUTSIDE));
        // With the cache off, later failures to OUTSIDE can come only from the retry delay.
        TestWorld.use(name, value, "unreachableCacheEnabled", false);
    }

    @Test
    void failedTargetIsSkippedForTheDelayButNotOtherTargetsOrUrgentMobs() {
        failOnce("walkRetryDelay", 10);
        assertFalse(walk(OUTSIDE));
        assertTrue(walk(ELSEWHERE), "another target");
        // A mob targeting anything, itself included, counts as urgent.
        mob.setTarget(mob);
        assertTrue(walk(OUTSIDE), "an urgent mob");
        mob.setTarget(null);
        assertFalse(walk(OUTSIDE));
        // Ten level ticks match the walkRetryDelay of 10 set above.
        for (int t = 0; t < 10; t++) {
            world.level.tick();
        }
        assertTrue(walk(OUTSIDE), "after the delay");
    }

    @Test
    void searchDeniedByTheThrottleIsNoFailure() {
        failOnce("throttleMaxPerTick", 1);
        // With a budget of 1, this spends the tick's only search. The walk is then denied, and the
        // later success shows the denial was not stored as a failure.
        PathThrottle.tryAcquire();
        assertFalse(walk(ELSEWHERE), "denied");
        PathThrottle.resetTick();
        assertTrue(walk(ELSEWHERE));
    }
}
