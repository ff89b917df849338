package net.minecraftforge.eventbus.api;

/** Stand-in for Forge's event base class; the host's Forge buses hand events to NeoForge's bus library. */
public abstract class Event extends net.neoforged.bus.api.Event {
}
