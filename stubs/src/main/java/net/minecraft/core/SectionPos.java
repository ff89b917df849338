package net.minecraft.core;

/** Stand-in for Minecraft's section (chunk) coordinates: 16 blocks a section. */
public final class SectionPos {

    private SectionPos() {
    }

    public static int blockToSectionCoord(int blockCoord) {
        return blockCoord >> 4;
    }
}
