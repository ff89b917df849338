package net.minecraft.world.entity.ai.behavior;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.level.pathfinder.Path;

/** Stand-in for Minecraft's walk behaviour: a path to the walk target, or the target dropped. */
public class MoveToTargetSink extends Behavior<Mob> {

    private int remainingCooldown;
    private Path path;

    public MoveToTargetSink() {
        super(MemoryModuleType.WALK_TARGET);
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, Mob owner) {
        // Nothing here raises remainingCooldown above zero, unlike Minecraft's, so this branch
        // never runs.
        if (remainingCooldown > 0) {
            remainingCooldown--;
            return false;
        }
        Brain<?> brain = owner.getBrain();
        WalkTarget walkTarget = brain.getMemory(MemoryModuleType.WALK_TARGET).get();
        if (!reachedTarget(owner, walkTarget) && tryComputePath(owner, walkTarget, level.getGameTime())) {
            return true;
        }
        brain.eraseMemory(MemoryModuleType.WALK_TARGET);
        return false;
    }

    @Override
    protected void start(ServerLevel level, Mob owner, long gameTime) {
        owner.getNavigation().moveTo(path);
    }

    @Override
    protected boolean canStillUse(ServerLevel level, Mob owner, long gameTime) {
        return !owner.getNavigation().isDone() && owner.getBrain().getMemory(MemoryModuleType.WALK_TARGET).isPresent();
    }

    private boolean tryComputePath(Mob mob, WalkTarget target, long time) {
        // A failed path records nothing here, whereas Minecraft's also writes the
        // cant-reach-walk-target memory.
        path = mob.getNavigation().createPath(target.getTarget().currentBlockPosition(), 0);
        return path != null;
    }

    private boolean reachedTarget(Mob mob, WalkTarget target) {
        return target.getTarget().currentBlockPosition().distManhattan(mob.blockPosition()) <= target.getCloseEnoughDist();
    }
}
