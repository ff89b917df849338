package net.minecraft.resources;

/** Stand-in for Minecraft's resource key: one shared instance per name, compared by identity. */
public final class ResourceKey<T> {

    private final String location;

    private ResourceKey(String location) {
        this.location = location;
    }

    public static <T> ResourceKey<T> create(String location) {
        return new ResourceKey<>(location);
    }

    @Override
    public String toString() {
        return "ResourceKey[" + location + "]";
    }
}
