package com.norrilor.mixin;

import com.norrilor.config.ArlrSettings;
import com.norrilor.pathfinding.MobPriority;
import com.norrilor.pathfinding.PathThrottle;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.behavior.MoveToTargetSink;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Failure cooldown for the vanilla walk-target pathfinding gate.
 *
 * <p>When a pathfind attempt to a walk target fails (and was not denied by the
 * PathThrottle), we record the target block, the mob and a retry time. Until
 * that time, the same mob with the same unreached walk target has the target
 * erased and the behavior is not started, skipping the repeated search.
 * Urgent mobs are never held back.
 */
@Mixin(MoveToTargetSink.class)
public abstract class MoveToTargetSinkMixin {

    /** Vanilla's post-success cooldown counter — remaining ticks before re-check. */
    @Shadow private int remainingCooldown;

    @Shadow
    private boolean reachedTarget(Mob mob, WalkTarget walkTarget) {
        // This body never runs; Mixin binds the shadow to the target class's own method.
        throw new AssertionError();
    }

    // --- the last FAILED walk target, skipped until retryAt ---------
    @Unique private long arlr$failedTarget = Long.MIN_VALUE; // BlockPos.asLong() of last failure, or sentinel
    /**
     * Only one failure is held per behavior instance. A new failure overwrites it, and a check by
     * any other mob clears it.
     */
    @Unique private int arlr$failedMobId;
    @Unique private long arlr$retryAt;

    /** Skip the recompute only while the failed target persists and the mob is not urgent. */
    @Inject(
            method = "checkExtraStartConditions(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/entity/Mob;)Z",
            at = @At("HEAD"),
            cancellable = true
    )
    private void arlr$skipRepeatFailure(ServerLevel level, Mob mob, CallbackInfoReturnable<Boolean> cir) {
        if (remainingCooldown > 0) return;          // vanilla cooldown already blocks — no state to manage
        if (arlr$failedTarget == Long.MIN_VALUE) return;

        // If long past (or a different mob), forget and let vanilla proceed.
        if (level.getGameTime() >= arlr$retryAt || mob.getId() != arlr$failedMobId) {
            // Clearing here also frees the slot when a different mob checks, so the lock only
            // lasts while the same mob keeps checking.
            arlr$failedTarget = Long.MIN_VALUE;
            return;
        }

        Brain<?> brain = mob.getBrain();
        Optional<WalkTarget> walkTarget = brain.getMemory(MemoryModuleType.WALK_TARGET);
        if (walkTarget.isEmpty()) return;           // no walk target — vanilla handles it

        // A different target: leave it to vanilla.
        if (walkTarget.get().getTarget().currentBlockPosition().asLong() != arlr$failedTarget) {
            return;
        }

        // Already at it — nothing to skip.
        if (reachedTarget(mob, walkTarget.get())) return;

        // Urgent mobs always retry immediately.
        if (MobPriority.isUrgent(mob)) return;

        // Same unreachable target and still cooling down: drop the memory and
        // refuse to start, skipping the recompute.
        brain.eraseMemory(MemoryModuleType.WALK_TARGET);
        // Returning false here means tryComputePath is not called this tick, so arlr$recordFailure
        // neither runs nor extends the lock.
        cir.setReturnValue(false);
    }

    /** Record a failed pathfind so we can skip identical repeats. */
    @WrapOperation(
            method = "checkExtraStartConditions(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/entity/Mob;)Z",
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/world/entity/ai/behavior/MoveToTargetSink;tryComputePath(Lnet/minecraft/world/entity/Mob;Lnet/minecraft/world/entity/ai/memory/WalkTarget;J)Z")
    )
    private boolean arlr$recordFailure(MoveToTargetSink self, Mob mob, WalkTarget walkTarget, long gameTime,
                                       Operation<Boolean> original) {
        boolean found = original.call(self, mob, walkTarget, gameTime);

        // Settings are read per call so toggling walk retry takes effect at once.
        ArlrSettings s = ArlrSettings.current();
        if (!found) {
            // Lock out repeat attempts for the retry delay, only when enabled.
            // Throttle denials do NOT lock: a denied mob must retry next tick,
            // not after this cooldown.
            if (s.walkRetryEnabled() && !PathThrottle.lastDenied()) {
                // This must use the same currentBlockPosition().asLong() encoding as the
                // comparison in arlr$skipRepeatFailure, or the lock never matches.
                arlr$failedTarget = walkTarget.getTarget().currentBlockPosition().asLong();
                arlr$failedMobId = mob.getId();
                // Example: a failure at game time 1000 with a 40-tick delay locks until 1040; the
                // check at 1040 clears it.
                arlr$retryAt = gameTime + s.walkRetryDelay();
            }
        }
        return found;
    }
}
