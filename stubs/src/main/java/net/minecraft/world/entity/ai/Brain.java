package net.minecraft.world.entity.ai;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.schedule.Activity;

/** Stand-in for Minecraft's brain: memories, an activity, and behaviours it starts (its decisions) and ticks. */
public class Brain<E extends LivingEntity> {

    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();
    private final List<Behavior<? super E>> behaviors = new ArrayList<>();
    private Activity activity = Activity.IDLE;

    @SuppressWarnings("unchecked")
    public <U> Optional<U> getMemory(MemoryModuleType<U> type) {
        // An unregistered memory type gives empty here, whereas Minecraft's brain throws.
        return Optional.ofNullable((U) memories.get(type));
    }

    public <U> void setMemory(MemoryModuleType<U> type, U value) {
        memories.put(type, value);
    }

    public <U> void eraseMemory(MemoryModuleType<U> type) {
        memories.remove(type);
    }

    public Optional<Activity> getActiveNonCoreActivity() {
        return Optional.of(activity);
    }

    /**
     * Sets the activity unconditionally, while Minecraft's checks the activity's memory
     * requirements.
     */
    public void setActiveActivityIfPossible(Activity activity) {
        this.activity = activity;
    }

    public void addBehavior(Behavior<? super E> behavior) {
        behaviors.add(behavior);
    }

    /**
     * Skips memory expiry and sensors, which Minecraft's brain runs before starting and ticking
     * behaviours.
     */
    public void tick(ServerLevel level, E entity) {
        startEachNonRunningBehavior(level, entity);
        tickEachRunningBehavior(level, entity);
    }

    private void startEachNonRunningBehavior(ServerLevel level, E entity) {
        behaviors.stream().filter(b -> !b.isRunning()).forEach(b -> b.tryStart(level, entity, level.getGameTime()));
    }

    private void tickEachRunningBehavior(ServerLevel level, E entity) {
        behaviors.stream().filter(Behavior::isRunning).forEach(b -> b.tickOrStop(level, entity, level.getGameTime()));
    }
}
