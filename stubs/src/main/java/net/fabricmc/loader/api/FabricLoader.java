package net.fabricmc.loader.api;

import host.Loader;

/** Stand-in for Fabric Loader: which mods are installed (the host's setting host.forgeconfigapiport adds Forge Config API Port). */
public interface FabricLoader {

    boolean isModLoaded(String id);

    static FabricLoader getInstance() {
        return Loader::isModLoaded;
    }
}
