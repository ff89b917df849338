package net.minecraftforge.common;

import host.ForgeBus;

import net.minecraftforge.eventbus.api.IEventBus;

/** Stand-in for Forge's game event bus. */
public final class MinecraftForge {

    public static final IEventBus EVENT_BUS = new ForgeBus();

    private MinecraftForge() {
    }
}
