package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;

/** Stand-in for Minecraft's position tracker. */
public interface PositionTracker {

    BlockPos currentBlockPosition();
}
