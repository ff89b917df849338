package net.minecraft.resources;

/** Stand-in for Minecraft's resource key. */
public final class ResourceKey<T> {

    public static <T> ResourceKey<T> create(String location) {
        return new ResourceKey<>();
    }
}
