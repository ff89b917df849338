/*
 * Registers the shared common config spec with Forge Config API Port and republishes its values
 * each time that library loads or reloads the file, so loader-neutral code sees current settings.
 */
package com.norrilor.fabric;

import com.norrilor.config.ArlrConfigSpec;

import fuzs.forgeconfigapiport.fabric.api.v5.ConfigRegistry;
import fuzs.forgeconfigapiport.fabric.api.v5.ModConfigEvents;

import net.neoforged.fml.config.ModConfig;

final class ForgeConfigApiPortBridge {

    private ForgeConfigApiPortBridge() {
    }

    static void register() {
        ConfigRegistry.INSTANCE.register("arlr", ModConfig.Type.COMMON, ArlrConfigSpec.SPEC, "arlr-common.toml");
        // Both initial loading and later reloads route here, so edits to the file take effect.
        ModConfigEvents.loading("arlr").register(ForgeConfigApiPortBridge::onConfigChanged);
        ModConfigEvents.reloading("arlr").register(ForgeConfigApiPortBridge::onConfigChanged);
    }

    private static void onConfigChanged(ModConfig config) {
        // Publishes only for this spec.
        if (config.getSpec() == ArlrConfigSpec.SPEC) {
            ArlrConfigSpec.publish();
        }
    }
}
