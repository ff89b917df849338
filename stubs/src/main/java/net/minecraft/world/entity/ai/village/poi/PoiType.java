package net.minecraft.world.entity.ai.village.poi;

/** Stand-in for Minecraft's point of interest type (a job site, a bed). */
public record PoiType(int validRange) {
}
