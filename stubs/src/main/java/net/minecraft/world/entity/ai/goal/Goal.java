package net.minecraft.world.entity.ai.goal;

/** Stand-in for Minecraft's AI goal. */
public abstract class Goal {

    /**
     * Has no start, stop or control flags, unlike Minecraft's goal.
     */
    public abstract boolean canUse();

    public boolean canContinueToUse() {
        return canUse();
    }

    public boolean requiresUpdateEveryTick() {
        return false;
    }

    public void tick() {
    }
}
