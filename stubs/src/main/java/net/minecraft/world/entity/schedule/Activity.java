package net.minecraft.world.entity.schedule;

/** Stand-in for Minecraft's brain activities. */
public enum Activity { IDLE, WORK, REST }
