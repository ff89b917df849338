package net.minecraft.client.gui.screens;

/** Stand-in for Minecraft's client screen. */
public class Screen {
}
