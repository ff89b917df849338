package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's living entity. */
public abstract class LivingEntity extends Entity {

    /**
     * Minecraft builds this through makeBrain from saved data; here it is a bare Brain.
     */
    private final Brain<?> brain = new Brain<>();
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;

    protected LivingEntity(Level level) {
        super(level);
    }

    public Brain<?> getBrain() {
        return brain;
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(LivingEntity attacker) {
        lastHurtByMob = attacker;
        lastHurtByMobTimestamp = tickCount;
    }
}
