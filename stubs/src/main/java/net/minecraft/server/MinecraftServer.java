package net.minecraft.server;

import host.Loader;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's dedicated server: it ticks its levels, between the running loader's start and end of tick. */
public class MinecraftServer {

    private final List<ServerLevel> levels = new ArrayList<>(List.of(new ServerLevel(Level.OVERWORLD)));
    private int tickCount;

    public ServerLevel overworld() {
        return levels.get(0);
    }

    public int getTickCount() {
        return tickCount;
    }

    public void tickServer() {
        Loader loader = Loader.running();
        if (loader != null) {
            loader.serverTick(this, false);
        }
        tickCount++;
        for (ServerLevel level : levels) {
            level.tick();
        }
        if (loader != null) {
            loader.serverTick(this, true);
        }
    }

    public void stopServer() {
        if (Loader.running() != null) {
            Loader.running().serverStopped(this);
        }
    }
}
