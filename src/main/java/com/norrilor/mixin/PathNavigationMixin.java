package com.norrilor.mixin;

import com.norrilor.config.ArlrSettings;
import com.norrilor.pathfinding.MobPriority;
import com.norrilor.pathfinding.PathThrottle;
import com.norrilor.pathfinding.PoiSearch;
import com.norrilor.pathfinding.UnreachableTargetCache;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Core mixin that intercepts PathNavigation.createPath() to provide
 * request-side throttling: the unreachable-target cache read and write, the
 * PathThrottle budget gate, and search-depth capping of findPath.
 *
 * It also defers path recomputation for far, non-urgent mobs whose current
 * path was recomputed recently.
 */
@Mixin(PathNavigation.class)
public abstract class PathNavigationMixin {

    /** The mob this navigation drives. */
    @Shadow @Final protected Mob mob;

    /** The path being followed. */
    @Shadow protected Path path;

    /** When the current path was last (re)computed — for the far-mob recompute interval. */
    @Shadow protected long timeLastRecompute;

    /** Vanilla's flag for a recompute that was put off until later. */
    @Shadow protected boolean hasDelayedRecomputation;

    /**
     * Answers "no path" up front when every requested target is already known
     * to be unreachable for this mob.
     */
    @Inject(
            method = "createPath(Ljava/util/Set;IZIF)Lnet/minecraft/world/level/pathfinder/Path;",
            at = @At("HEAD"),
            cancellable = true
    )
    private void arlr$beforeCreatePath(Set<BlockPos> targets, int regionOffset, boolean offsetUpward, int accuracy,
                                       float followRange, CallbackInfoReturnable<Path> cir) {
        // Cleared at the start of every createPath, so lastDenied() read by MoveToTargetSinkMixin
        // reflects only this call, including calls answered from the cache.
        PathThrottle.clearLastDenied();
        // An empty set would pass the all-unreachable loop vacuously and be answered null, so it
        // goes to vanilla instead.
        if (!ArlrSettings.current().unreachableCacheEnabled() || targets.isEmpty()) return;

        ResourceKey<Level> dimension = mob.level().dimension();
        for (BlockPos target : targets) {
            // One target that is not known to be unreachable is enough to let the real search run.
            if (!UnreachableTargetCache.isKnownUnreachable(dimension, mob.getId(), target)) {
                return;
            }
        }
        // A cached answer returns before findPath, so it takes no slot from the throttle budget.
        cir.setReturnValue(null);
    }

    /**
     * Throttle gate and search-depth cap around the actual findPath call.
     * Urgent mobs bypass both; a denied request returns null, the same
     * "no path" outcome vanilla reports.
     */
    @WrapOperation(
            method = "createPath(Ljava/util/Set;IZIF)Lnet/minecraft/world/level/pathfinder/Path;",
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/world/level/pathfinder/PathFinder;findPath(Lnet/minecraft/world/level/PathNavigationRegion;Lnet/minecraft/world/entity/Mob;Ljava/util/Set;FIF)Lnet/minecraft/world/level/pathfinder/Path;")
    )
    private Path arlr$findPath(PathFinder pathFinder, PathNavigationRegion region, Mob mob, Set<BlockPos> targets,
                               float maxPathLength, int accuracy, float searchDepthMultiplier,
                               Operation<Path> original) {
        // Urgent mobs take no budget slot and keep their full search depth.
        if (MobPriority.isUrgent(mob)) {
            return original.call(pathFinder, region, mob, targets, maxPathLength, accuracy, searchDepthMultiplier);
        }
        // POI search is never denied; it still takes a slot from the budget.
        if (PoiSearch.isActive()) {
            PathThrottle.acquireUnconditionally();
        } else if (!PathThrottle.tryAcquire()) {
            // This is the same null as a failed search. MoveToTargetSinkMixin checks
            // PathThrottle.lastDenied() so that a denied request does not lock the target.
            return null;
        }
        // Re-read the setting per call so tuning takes effect live.
        ArlrSettings settings = ArlrSettings.current();
        if (settings.searchDepthEnabled()) {
            // Cap the search budget (followRange * 16 * multiplier nodes) at
            // the configured maximum by lowering the multiplier.
            int maxNodes = settings.searchDepthMaxNodes();
            float maxVisitedNodes = maxPathLength * 16.0f * searchDepthMultiplier;
            if (maxVisitedNodes > maxNodes) {
                // Example: maxPathLength 32 with multiplier 1.0 gives 512 nodes. With a cap of
                // 400, the multiplier becomes 400 / 512 = 0.78125. The multiplier is only ever
                // lowered.
                searchDepthMultiplier = maxNodes / (maxPathLength * 16.0f);
            }
        }
        return original.call(pathFinder, region, mob, targets, maxPathLength, accuracy, searchDepthMultiplier);
    }

    /**
     * Remembers the targets as unreachable when the computed path cannot
     * reach them and ends close to where the mob already stands.
     */
    @Inject(
            method = "createPath(Ljava/util/Set;IZIF)Lnet/minecraft/world/level/pathfinder/Path;",
            at = @At("RETURN")
    )
    private void arlr$afterCreatePath(Set<BlockPos> targets, int regionOffset, boolean offsetUpward, int accuracy,
                                      float followRange, CallbackInfoReturnable<Path> cir) {
        if (!ArlrSettings.current().unreachableCacheEnabled()) return;

        Path result = cir.getReturnValue();
        // Null covers cache hits, denials and vanilla's own no-path cases, so nothing is stored
        // for it. A path that reaches its target is not a failure.
        if (result == null || result.canReach()) return;

        if (arlr$isDeadEnd(result)) {
            ResourceKey<Level> dimension = mob.level().dimension();
            for (BlockPos target : targets) {
                // Every target is stored, because the head check needs all of them to be known
                // before it can answer null.
                UnreachableTargetCache.store(dimension, mob.getId(), target);
            }
        }
    }

    /** A partial path is a dead end when it has no end node or ends within 4 blocks of the mob. */
    @Unique
    private boolean arlr$isDeadEnd(Path partialPath) {
        Node endNode = partialPath.getEndNode();
        if (endNode == null) return true;
        // 16.0 is 4 blocks squared, since distToCenterSqr gives the squared distance to the block
        // centre.
        return endNode.asBlockPos().distToCenterSqr(mob.getX(), mob.getY(), mob.getZ()) < 16.0;
    }

    /**
     * Defers a recompute for far, non-urgent mobs while their current path is younger than
     * farRecomputeInterval.
     */
    @Inject(
            method = "recomputePath",
            at = @At("HEAD"),
            cancellable = true
    )
    private void arlr$beforeRecomputePath(CallbackInfo ci) {
        // Inert unless reduced recompute is enabled.
        ArlrSettings settings = ArlrSettings.current();
        if (!settings.reducedPathRecompute()) return;
        if (path == null || path.isDone()) {
            // No path in progress: nothing to defer.
            return;
        }

        // Example: with an interval of 40 and the last recompute at 1000, a recompute goes ahead
        // from time 1040 on.
        boolean pathExpired = mob.level().getGameTime() - timeLastRecompute >= settings.farRecomputeInterval();

        // Far, non-urgent mobs keep their current path until the interval
        // elapses; the recompute is marked as delayed instead.
        if (!pathExpired && !MobPriority.isUrgent(mob) && MobPriority.isFar(mob.level(), mob)) {
            // The request is marked as delayed rather than dropped, so the recompute is still
            // recorded as owed.
            hasDelayedRecomputation = true;
            ci.cancel();
        }
    }
}
