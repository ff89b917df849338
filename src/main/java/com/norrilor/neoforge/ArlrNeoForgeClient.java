/*
 * Client-only entry point for the same mod id that registers the standard configuration screen
 * factory, so the registered config can be edited through a generated screen.
 */
package com.norrilor.neoforge;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = "arlr", dist = Dist.CLIENT)
public final class ArlrNeoForgeClient {

    public ArlrNeoForgeClient(ModContainer modContainer) {
        modContainer.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
