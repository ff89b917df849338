package net.minecraft.world.entity.ai.memory;

/** Stand-in for Minecraft's brain memory types. */
public final class MemoryModuleType<U> {

    public static final MemoryModuleType<WalkTarget> WALK_TARGET = new MemoryModuleType<>();
}
