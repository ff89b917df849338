package net.minecraft.client.gui.screens;

/** Stand-in for Minecraft's client screen: nothing is rendered here. */
public class Screen {
}
