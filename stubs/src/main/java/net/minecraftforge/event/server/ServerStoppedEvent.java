package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's event sent once the server has stopped. */
public class ServerStoppedEvent extends Event {
}
