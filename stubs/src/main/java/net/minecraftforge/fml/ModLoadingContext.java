package net.minecraftforge.fml;

import host.Configs;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Stand-in for Forge's loading context. */
public class ModLoadingContext {

    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /**
     * Type is ignored here, unlike Forge, which uses it to pick the config's side and folder.
     */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        ModConfig config = new ModConfig(spec);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        Configs.track(spec, fileName, reload -> modBus.post(reload ? new ModConfigEvent.Reloading(config) : new ModConfigEvent.Loading(config)));
    }
}
