/*
 * Mod entry point that registers the shared config spec as a common config file and republishes
 * settings whenever that spec loads or reloads. It also forwards server tick-end and
 * server-stopped events to the server event handler. Config listeners go on the mod bus, while
 * tick and stop listeners go on the game-wide bus.
 */
package com.norrilor.neoforge;

import com.norrilor.config.ArlrConfigSpec;
import com.norrilor.event.ServerEventHandler;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@Mod("arlr")
public final class ArlrNeoForge {

    public ArlrNeoForge(ModContainer modContainer, IEventBus modEventBus) {
        modContainer.registerConfig(ConfigFileType.BOTH_SIDES, ArlrConfigSpec.SPEC, "arlr-common.toml");
        modEventBus.addListener(ModConfigEvent.Loading.class,
                event -> onConfigChanged(event.getConfig()));
        modEventBus.addListener(ModConfigEvent.Reloading.class,
                event -> onConfigChanged(event.getConfig()));

        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class,
                event -> ServerEventHandler.onServerTickEnd());
        NeoForge.EVENT_BUS.addListener(ServerStoppedEvent.class,
                event -> ServerEventHandler.onServerStopped());
    }

    private static void onConfigChanged(ModConfig config) {
        // Only an event for this exact spec triggers a publish; any other config is ignored.
        if (config.getSpec() == ArlrConfigSpec.SPEC) {
            ArlrConfigSpec.publish();
        }
    }
}
