package fuzs.forgeconfigapiport.fabric.api.v5;

import host.Configs;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Stand-in for Forge Config API Port's config registry on Fabric. */
public interface ConfigRegistry {

    /**
     * This stub ignores type, so every file goes under config/, whereas the real port keeps SERVER
     * configs per world.
     */
    ConfigRegistry INSTANCE = (modId, type, spec, fileName) -> {
        ModConfig config = new ModConfig(spec);
        Configs.track(spec, fileName, reload -> {
            if (reload) {
                ModConfigEvents.reloading(modId).invoker().onModConfigReloading(config);
            } else {
                ModConfigEvents.loading(modId).invoker().onModConfigLoading(config);
            }
        });
        return config;
    };

    ModConfig register(String modId, ModConfig.Type type, ModConfigSpec spec, String fileName);
}
