package net.minecraft.world.entity.ai.behavior;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

/** Stand-in for Minecraft's brain behaviour. */
public abstract class Behavior<E extends LivingEntity> {

    private final MemoryModuleType<?> required;
    private boolean running;

    protected Behavior(MemoryModuleType<?> required) {
        this.required = required;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean tryStart(ServerLevel level, E owner, long gameTime) {
        running = (required == null || owner.getBrain().getMemory(required).isPresent()) && checkExtraStartConditions(level, owner);
        if (running) {
            start(level, owner, gameTime);
        }
        return running;
    }

    /**
     * Only updates the flag, whereas Minecraft's also stops the behaviour on timeout, calling
     * stop, or else calls tick.
     */
    public void tickOrStop(ServerLevel level, E owner, long gameTime) {
        running = canStillUse(level, owner, gameTime);
    }

    protected abstract boolean checkExtraStartConditions(ServerLevel level, E owner);

    protected void start(ServerLevel level, E owner, long gameTime) {
    }

    protected boolean canStillUse(ServerLevel level, E owner, long gameTime) {
        return false;
    }
}
