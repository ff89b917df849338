package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

/** Stand-in for Forge's Java mod loading context. */
public class FMLJavaModLoadingContext {

    private static FMLJavaModLoadingContext active;
    private final IEventBus modEventBus;

    public FMLJavaModLoadingContext(IEventBus modEventBus) {
        this.modEventBus = modEventBus;
        active = this;
    }

    /**
     * Returns the last constructed context, unlike Forge's per-loading-mod context.
     */
    public static FMLJavaModLoadingContext get() {
        return active;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
