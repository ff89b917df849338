package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.BlockPos;

/** Stand-in for Minecraft's brain memory types: typed keys. */
public final class MemoryModuleType<U> {

    public static final MemoryModuleType<WalkTarget> WALK_TARGET = new MemoryModuleType<>();
    public static final MemoryModuleType<BlockPos> JOB_SITE = new MemoryModuleType<>();
}
