/*
 * For a Mob that AiTickReducer.shouldSkipBrainTick marks, the call in Brain.tick that starts idle
 * behaviours is dropped, and the rest of Brain.tick still runs. Entities that are not a Mob never
 * skip this step.
 */
package com.norrilor.mixin;

import com.norrilor.pathfinding.AiTickReducer;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * AI tick reduction for brains: on a skipped tick the brain starts no behaviours; running ones still tick.
 */
@Mixin(Brain.class)
public abstract class BrainMixin {

    @WrapOperation(
            method = "tick",
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/world/entity/ai/Brain;startEachNonRunningBehavior(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/entity/LivingEntity;)V")
    )
    private void arlr$skipBrainDecisions(Brain<?> brain, ServerLevel level, LivingEntity entity, Operation<Void> original) {
        if (!(entity instanceof Mob mob && AiTickReducer.shouldSkipBrainTick(mob))) {
            // A dropped call only delays starts: idle behaviours stay idle until a tick on which
            // this call is let through.
            original.call(brain, level, entity);
        }
    }
}
