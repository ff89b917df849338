package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

/** Stand-in for NeoForge's generated config screen for a mod's configs. */
public class ConfigurationScreen extends Screen {

    public ConfigurationScreen(ModContainer mod, Screen parent) {
    }
}
