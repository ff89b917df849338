package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's player: a living entity that mobs measure their distance to. */
public class Player extends LivingEntity {

    public Player(Level level) {
        super(level);
    }
}
