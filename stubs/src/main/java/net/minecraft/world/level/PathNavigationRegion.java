package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft's path search region. */
public class PathNavigationRegion {

    private final Level level;

    public PathNavigationRegion(Level level) {
        this.level = level;
    }

    /**
     * Unbounded here, whereas Minecraft's region covers fixed corners only.
     */
    public BlockState getBlockState(BlockPos pos) {
        return level.getBlockState(pos);
    }
}
