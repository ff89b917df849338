/*
 * Names the config type used at registration: COMMON, loaded on both sides.
 */
package com.norrilor.neoforge;

import net.neoforged.fml.config.ModConfig;

final class ConfigFileType {

    static final ModConfig.Type BOTH_SIDES = ModConfig.Type.COMMON;

    private ConfigFileType() {
    }
}
