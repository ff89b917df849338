package net.minecraft.world.entity.schedule;

/** Stand-in for Minecraft's brain activities. */
public final class Activity {

    public static final Activity IDLE = new Activity("idle");
    public static final Activity WORK = new Activity("work");
    public static final Activity REST = new Activity("rest");

    private final String name;

    private Activity(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
