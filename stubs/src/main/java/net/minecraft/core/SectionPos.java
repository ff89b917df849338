package net.minecraft.core;

/** Stand-in for Minecraft's section (chunk) coordinates. */
public final class SectionPos {

    private SectionPos() {
    }

    public static int blockToSectionCoord(int blockCoord) {
        return blockCoord >> 4;
    }
}
