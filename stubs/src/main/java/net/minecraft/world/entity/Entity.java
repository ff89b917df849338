package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's entity. */
public abstract class Entity {

    private static int nextId;

    public int tickCount;
    private final int id = ++nextId;
    private final Level level;
    private double x;
    private double y;
    private double z;

    protected Entity(Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public Level level() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px;
        double dy = y - py;
        double dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Checks only the block at the feet, while Minecraft's uses the fluid contact from the last
     * tick.
     */
    public boolean isInWater() {
        return level.getBlockState(blockPosition()).isWater();
    }

    public boolean isInLava() {
        return level.getBlockState(blockPosition()).isLava();
    }

    /**
     * Only counts ticks, while Minecraft's entity tick does far more and the server level advances
     * tickCount.
     */
    public void tick() {
        tickCount++;
    }
}
