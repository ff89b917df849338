package net.fabricmc.api;

/** Stand-in for Fabric's main entrypoint, called once when the game starts. */
public interface ModInitializer {

    void onInitialize();
}
