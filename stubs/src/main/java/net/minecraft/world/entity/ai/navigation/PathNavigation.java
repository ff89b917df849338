package net.minecraft.world.entity.ai.navigation;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;

/** Stand-in for Minecraft's mob navigation. */
public class PathNavigation {

    protected final Mob mob;
    protected final Level level;
    protected Path path;
    protected long timeLastRecompute;
    protected boolean hasDelayedRecomputation;
    private final PathFinder pathFinder = new PathFinder();
    private BlockPos targetPos;
    private int reachRange;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public Path createPath(BlockPos pos, int accuracy) {
        return createPath(Set.of(pos), 8, false, accuracy);
    }

    public Path createPath(Set<BlockPos> targets, int regionOffset, boolean offsetUpward, int accuracy) {
        return createPath(targets, regionOffset, offsetUpward, accuracy, (float) mob.followRange);
    }

    /**
     * Ignores regionOffset and offsetUpward, searches the whole level with multiplier 1, and lacks
     * Minecraft's build-height and can-update checks.
     */
    protected Path createPath(Set<BlockPos> targets, int regionOffset, boolean offsetUpward, int accuracy,
                              float followRange) {
        if (targets.isEmpty()) {
            return null;
        }
        if (path != null && !path.isDone() && targets.contains(targetPos)) {
            return path;
        }
        Path found = pathFinder.findPath(new PathNavigationRegion(level), mob, targets, followRange, accuracy, 1.0F);
        if (found != null) {
            targetPos = found.getTarget();
            reachRange = accuracy;
        }
        return found;
    }

    public boolean moveTo(Path newPath) {
        path = newPath;
        return path != null;
    }

    public Path getPath() {
        return path;
    }

    public boolean isDone() {
        return path == null || path.isDone();
    }

    /**
     * Places the mob on the next node's block centre, one node per tick, whereas Minecraft's
     * steers the mob through its move control.
     */
    public void tick() {
        if (hasDelayedRecomputation) {
            recomputePath();
        }
        if (!isDone()) {
            Node next = path.getNextNode();
            mob.setPos(next.x + 0.5, next.y, next.z + 0.5);
            path.advance();
        }
    }

    public void recomputePath() {
        if (level.getGameTime() - timeLastRecompute > 20L) {
            if (targetPos != null) {
                path = null;
                path = createPath(targetPos, reachRange);
                timeLastRecompute = level.getGameTime();
                hasDelayedRecomputation = false;
            }
        } else {
            hasDelayedRecomputation = true;
        }
    }
}
