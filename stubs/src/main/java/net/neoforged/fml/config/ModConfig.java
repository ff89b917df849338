package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Stand-in for FML's registered config. */
public class ModConfig {

    public enum Type { COMMON }

    private final ModConfigSpec spec;

    /**
     * Only the spec is kept, while FML's config also records its type, mod and file name.
     */
    public ModConfig(ModConfigSpec spec) {
        this.spec = spec;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }
}
