/*
 * Runs first in every ServerLevel.sendBlockUpdated call and passes this dimension and the changed
 * block's chunk column to UnreachableTargetCache.invalidateChunk. The old and new states are not
 * compared.
 */
package com.norrilor.mixin;

import com.norrilor.pathfinding.UnreachableTargetCache;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Chunk invalidation: a block change on the server drops the cache entries targeting its chunk.
 */
@Mixin(ServerLevel.class)
public abstract class ServerLevelMixin {

    @Inject(method = "sendBlockUpdated", at = @At("HEAD"))
    private void arlr$invalidateChunk(BlockPos pos, BlockState oldState, BlockState newState, int flags, CallbackInfo ci) {
        // blockToSectionCoord shifts right by 4, so x 17 gives chunk 1 and x -1 gives chunk -1.
        // The y coordinate is not used, so a change at any height clears the whole column.
        UnreachableTargetCache.invalidateChunk(((ServerLevel) (Object) this).dimension(),
                SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()));
    }
}
