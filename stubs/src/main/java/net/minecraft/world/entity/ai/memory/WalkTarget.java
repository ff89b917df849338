package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.behavior.PositionTracker;

/** Stand-in for Minecraft's walk target. */
public class WalkTarget {

    private final PositionTracker target;
    private final int closeEnoughDist;

    /**
     * speedModifier is dropped here, while Minecraft's keeps it.
     */
    public WalkTarget(BlockPos pos, float speedModifier, int closeEnoughDist) {
        this.target = () -> pos;
        this.closeEnoughDist = closeEnoughDist;
    }

    public PositionTracker getTarget() {
        return target;
    }

    public int getCloseEnoughDist() {
        return closeEnoughDist;
    }
}
