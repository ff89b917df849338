package net.minecraft.server.level;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's server level: a tick advances the game time and ticks each entity. */
public class ServerLevel extends Level {

    public ServerLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            entity.tick();
        }
    }
}
