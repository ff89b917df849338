package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

/** Stand-in for Minecraft's path node. */
public class Node {

    public final int x;
    public final int y;
    public final int z;

    /**
     * Holds only coordinates here, while Minecraft's node also tracks path costs.
     */
    public Node(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos asBlockPos() {
        return new BlockPos(x, y, z);
    }
}
