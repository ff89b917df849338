package net.minecraft.world.entity.ai.behavior;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

/** Stand-in for Minecraft's brain behaviour: starts when its memory is present and its own conditions hold, then runs until it can't go on. */
public abstract class Behavior<E extends LivingEntity> {

    public enum Status { STOPPED, RUNNING }

    private final MemoryModuleType<?> required;
    private Status status = Status.STOPPED;

    protected Behavior(MemoryModuleType<?> required) {
        this.required = required;
    }

    public Status getStatus() {
        return status;
    }

    public boolean tryStart(ServerLevel level, E owner, long gameTime) {
        if ((required == null || owner.getBrain().hasMemoryValue(required)) && checkExtraStartConditions(level, owner)) {
            status = Status.RUNNING;
            start(level, owner, gameTime);
            return true;
        }
        return false;
    }

    public void tickOrStop(ServerLevel level, E owner, long gameTime) {
        if (!canStillUse(level, owner, gameTime)) {
            status = Status.STOPPED;
            stop(level, owner, gameTime);
        }
    }

    protected boolean checkExtraStartConditions(ServerLevel level, E owner) {
        return true;
    }

    protected void start(ServerLevel level, E owner, long gameTime) {
    }

    protected boolean canStillUse(ServerLevel level, E owner, long gameTime) {
        return false;
    }

    protected void stop(ServerLevel level, E owner, long gameTime) {
    }
}
