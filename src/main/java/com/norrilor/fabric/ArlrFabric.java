package com.norrilor.fabric;

import com.norrilor.Arlr;
import com.norrilor.config.Profile;
import com.norrilor.event.ServerEventHandler;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Fabric entry point. Delegates the server lifecycle directly to the loader-neutral
 * {@link ServerEventHandler}.
 *
 * <p>Configuration is delegated to Forge Config API Port when it is installed; otherwise the
 * default profile stays active.
 */
public final class ArlrFabric implements ModInitializer {

    private static final String CONFIG_LIBRARY = "forgeconfigapiport";

    @Override
    public void onInitialize() {
        FabricLoader loader = FabricLoader.getInstance();

        // Forge Config API Port types are referenced only from ForgeConfigApiPortBridge, so
        // checking here first keeps that class from ever loading when the library is absent.
        if (loader.isModLoaded(CONFIG_LIBRARY)) {
            ForgeConfigApiPortBridge.register();
        } else {
            Arlr.LOGGER.info(
                    "All Roads Lead To Rome: {} profile active. Install Forge Config API Port to change it.",
                    Profile.DEFAULT);
        }

        // server lifecycle -> loader-neutral handler
        ServerTickEvents.END_SERVER_TICK.register(server -> ServerEventHandler.onServerTickEnd());
        // Both hooks drop the server argument, since the loader-neutral handler methods take none.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> ServerEventHandler.onServerStopped());
    }
}
