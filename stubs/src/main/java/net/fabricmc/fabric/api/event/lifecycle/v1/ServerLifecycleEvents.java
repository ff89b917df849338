package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Fabric API's server lifecycle events. */
public final class ServerLifecycleEvents {

    public static final Event<ServerStopped> SERVER_STOPPED =
            new Event<>(handlers -> server -> handlers.forEach(h -> h.onServerStopped(server)));

    private ServerLifecycleEvents() {
    }

    public interface ServerStopped {

        void onServerStopped(MinecraftServer server);
    }
}
