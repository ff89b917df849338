package net.minecraft.world.level.block.state;

/** Stand-in for Minecraft's block state. */
public record BlockState(boolean blocksMotion, boolean isWater, boolean isLava) {

    /**
     * Each state here is just three fixed flags, unlike Minecraft's block-backed states.
     */
    public static final BlockState AIR = new BlockState(false, false, false);
    public static final BlockState STONE = new BlockState(true, false, false);
    public static final BlockState WATER = new BlockState(false, true, false);
    public static final BlockState LAVA = new BlockState(false, false, true);
}
