/*
 * Wires the mod into Forge by registering one common config spec and hooking mod-bus config events
 * and game-bus server events. Loading and reloading both republish the config, and each server
 * tick end and the server stop are passed to ServerEventHandler.
 */
package com.norrilor.forge;

import com.norrilor.config.ArlrConfigSpec;
import com.norrilor.event.ServerEventHandler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("arlr")
public final class ArlrForge {

    public ArlrForge() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ArlrConfigSpec.SPEC, "arlr-common.toml");

        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Loading and Reloading both go through onConfigChanged, so edits to the file at runtime
        // republish like the first load.
        modBus.addListener(ArlrForge::onConfigLoading);
        modBus.addListener(ArlrForge::onConfigReloading);

        MinecraftForge.EVENT_BUS.addListener(ArlrForge::onServerTick);
        MinecraftForge.EVENT_BUS.addListener(ArlrForge::onServerStopped);
    }

    private static void onConfigLoading(ModConfigEvent.Loading event) {
        onConfigChanged(event.getConfig());
    }

    private static void onConfigReloading(ModConfigEvent.Reloading event) {
        onConfigChanged(event.getConfig());
    }

    private static void onConfigChanged(ModConfig config) {
        // Reference comparison ensures publishing happens only for events about this exact spec.
        if (config.getSpec() == ArlrConfigSpec.SPEC) {
            ArlrConfigSpec.publish();
        }
    }

    private static void onServerTick(TickEvent.ServerTickEvent event) {
        // Server tick events fire in both START and END phases, so this check makes the handler
        // run once per tick.
        if (event.phase == TickEvent.Phase.END) {
            ServerEventHandler.onServerTickEnd();
        }
    }

    private static void onServerStopped(ServerStoppedEvent event) {
        ServerEventHandler.onServerStopped();
    }
}
