package fuzs.forgeconfigapiport.fabric.api.v5;

import host.Configs;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Stand-in for Forge Config API Port's config registry on Fabric: the host loads the file and sends the mod's config events. */
public interface ConfigRegistry {

    ConfigRegistry INSTANCE = (modId, type, spec, fileName) -> {
        ModConfig config = new ModConfig(type, spec, fileName);
        Configs.track(spec, fileName, reloading -> {
            if (reloading) {
                ModConfigEvents.reloading(modId).invoker().onModConfigReloading(config);
            } else {
                ModConfigEvents.loading(modId).invoker().onModConfigLoading(config);
            }
        });
        return config;
    };

    ModConfig register(String modId, ModConfig.Type type, ModConfigSpec spec, String fileName);
}
