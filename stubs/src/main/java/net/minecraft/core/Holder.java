package net.minecraft.core;

/** Stand-in for Minecraft's registry holder: it only hands out its value. */
public interface Holder<T> {

    T value();

    static <T> Holder<T> direct(T value) {
        return () -> value;
    }
}
