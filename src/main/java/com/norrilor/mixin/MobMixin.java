/*
 * Wraps every GoalSelector.tick call in Mob.serverAiStep, which covers both the target selector
 * and the goal selector. AiTickReducer.shouldSkipGoalTick picks either the full tick or a reduced
 * one.
 */
package com.norrilor.mixin;

import com.norrilor.pathfinding.AiTickReducer;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * AI tick reduction for goals: on a skipped tick the goal selectors only tick the running goals.
 */
@Mixin(Mob.class)
public abstract class MobMixin {

    @WrapOperation(
            method = "serverAiStep",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/ai/goal/GoalSelector;tick()V")
    )
    private void arlr$skipGoalDecisions(GoalSelector selector, Operation<Void> original) {
        if (AiTickReducer.shouldSkipGoalTick((Mob) (Object) this)) {
            // With false, only running goals that require updates every tick are ticked. No goal
            // starts or stops until the check lets the full tick through.
            selector.tickRunningGoals(false);
        } else {
            original.call(selector);
        }
    }
}
