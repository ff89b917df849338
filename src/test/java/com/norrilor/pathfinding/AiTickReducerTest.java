/*
 * Counts how often a mob's goal and brain decisions run over 12 ticks. With an interval of 6, a
 * far idle mob should decide only twice. A near mob, one with a target, and one standing in water
 * each decide on all 12 ticks. For brain behaviors, a mob doing WORK also decides on all 12 ticks.
 */
package com.norrilor.pathfinding;

import static org.junit.jupiter.api.Assertions.*;

import com.norrilor.TestWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** Job 9 from the woven AI step: far, non-urgent mobs out of liquids decide once every 'interval' (6) ticks. */
class AiTickReducerTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own world with fresh mod
     * state.
     */
    private final TestWorld world = new TestWorld();

    /** The mob's goal and brain decisions in 12 ticks. */
    private int[] decisions(Mob mob) {
        int[] count = new int[2];
        // canUse counts every call and always refuses, since the count never goes below zero. The
        // goal therefore never runs and is asked again at each decision.
        mob.goalSelector.addGoal(new Goal() {
            @Override
            public boolean canUse() {
                return ++count[0] < 0;
            }
        });
        // The behavior's start check counts and refuses in the same way, so count[1] measures
        // brain decisions.
        mob.getBrain().addBehavior(new Behavior<Mob>(null) {
            @Override
            protected boolean checkExtraStartConditions(ServerLevel level, Mob owner) {
                return ++count[1] < 0;
            }
        });
        for (int t = 0; t < 12; t++) {
            world.level.tick();
        }
        return count;
    }

    @Test
    void farIdleMobDecidesOnceEveryInterval() {
        // At x 100 the mob is far from the player at the origin, so 12 ticks over an interval of 6
        // give 2 decisions.
        assertEquals(2, decisions(world.mob(100, 0))[0]);
        assertEquals(12, decisions(world.mob(0, 5))[0], "near");
        Mob urgent = world.mob(100, 5);
        urgent.setTarget(urgent);
        assertEquals(12, decisions(urgent)[0], "urgent");
        // The water goes where the next mob is placed, so that mob starts in liquid.
        world.level.setBlock(new BlockPos(100, 0, 10), BlockState.WATER, 3);
        assertEquals(12, decisions(world.mob(100, 10))[0], "in water");
    }

    @Test
    void brainDecisionsAreSkippedOnlyWhenIdleOrResting() {
        // Each activity gets its own far mob, and only WORK is expected to keep all 12 brain
        // decisions.
        for (Activity activity : Activity.values()) {
            Mob mob = world.mob(100, 0);
            mob.getBrain().setActiveActivityIfPossible(activity);
            assertEquals(activity == Activity.WORK ? 12 : 2, decisions(mob)[1], activity.name());
        }
    }
}
