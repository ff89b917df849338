package net.fabricmc.loader.api;

import host.Loader;

/** Stand-in for Fabric Loader: which mods are installed. */
public interface FabricLoader {

    boolean isModLoaded(String id);

    static FabricLoader getInstance() {
        return Loader::isModLoaded;
    }
}
