package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's mob. */
public class Mob extends LivingEntity {

    public double followRange = 32.0;
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    private final PathNavigation navigation;
    private LivingEntity target;

    public Mob(Level level) {
        super(level);
        navigation = new PathNavigation(this, level);
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Brain<Mob> getBrain() {
        return (Brain<Mob>) super.getBrain();
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    @Override
    public void tick() {
        super.tick();
        serverAiStep();
    }

    /**
     * Minecraft's Mob ticks its selectors in full only every other tick and leaves brain ticking
     * to subclasses; here every step runs on each tick.
     */
    protected void serverAiStep() {
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        getBrain().tick((ServerLevel) level(), this);
    }
}
