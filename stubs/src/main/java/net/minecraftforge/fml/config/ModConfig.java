package net.minecraftforge.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Stand-in for Forge's registered config, with FML's config types. */
public class ModConfig extends net.neoforged.fml.config.ModConfig {

    public ModConfig(ModConfigSpec spec) {
        super(spec);
    }
}
