package net.minecraft.server;

import host.Loader;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's server: ticks its level, telling the running loader. */
public class MinecraftServer {

    private final ServerLevel overworld = new ServerLevel(Level.OVERWORLD);

    public ServerLevel overworld() {
        return overworld;
    }

    /**
     * Unlike Minecraft's, takes no time-left supplier and ticks only the overworld.
     */
    public void tickServer() {
        Loader loader = Loader.running();
        loader.serverTick(this, false);
        overworld.tick();
        loader.serverTick(this, true);
    }

    public void stopServer() {
        Loader.running().serverStopped(this);
    }
}
