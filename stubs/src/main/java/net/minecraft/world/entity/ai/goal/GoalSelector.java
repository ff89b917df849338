package net.minecraft.world.entity.ai.goal;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's goal selector: tick() decides, then ticks the running goals. */
public class GoalSelector {

    private final Map<Goal, Boolean> running = new LinkedHashMap<>();

    public void addGoal(Goal goal) {
        running.put(goal, false);
    }

    public void tick() {
        // Has no priorities, flags, start or stop, unlike Minecraft's selector.
        running.replaceAll((goal, wasRunning) -> wasRunning ? goal.canContinueToUse() : goal.canUse());
        tickRunningGoals(true);
    }

    public void tickRunningGoals(boolean tickAllRunning) {
        running.forEach((goal, isRunning) -> {
            if (isRunning && (tickAllRunning || goal.requiresUpdateEveryTick())) {
                goal.tick();
            }
        });
    }
}
