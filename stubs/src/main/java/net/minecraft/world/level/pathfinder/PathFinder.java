package net.minecraft.world.level.pathfinder;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.PathNavigationRegion;

/** Stand-in for Minecraft's path finder: A* visiting at most maxRange * 16 * multiplier nodes, else to the closest. */
public class PathFinder {

    public Path findPath(PathNavigationRegion region, Mob mob, Set<BlockPos> targets, float maxRange, int accuracy,
                         float searchDepthMultiplier) {
        BlockPos start = mob.blockPosition();
        Map<BlockPos, BlockPos> cameFrom = new HashMap<>(Map.of(start, start));
        Map<BlockPos, Integer> cost = new HashMap<>(Map.of(start, 0));
        PriorityQueue<BlockPos> open = new PriorityQueue<>(Comparator.comparingInt(p -> cost.get(p) + distance(p, targets)));
        open.add(start);
        BlockPos best = start;
        for (int visited = 1; !open.isEmpty() && visited < (int) (maxRange * 16.0F * searchDepthMultiplier); visited++) {
            BlockPos pos = open.poll();
            best = distance(pos, targets) < distance(best, targets) ? pos : best;
            if (distance(best, targets) <= accuracy) {
                break;
            }
            // Uses only the four flat neighbours at the start's height, each costing 1 with a
            // Manhattan estimate. Minecraft's node evaluator also climbs, drops and weighs node
            // types.
            for (BlockPos next : List.of(new BlockPos(pos.getX() + 1, pos.getY(), pos.getZ()), new BlockPos(pos.getX() - 1, pos.getY(), pos.getZ()),
                    new BlockPos(pos.getX(), pos.getY(), pos.getZ() + 1), new BlockPos(pos.getX(), pos.getY(), pos.getZ() - 1))) {
                // Only the neighbour block itself must not block motion, while Minecraft's checks
                // room for the mob's size.
                if (pos.distManhattan(start) < maxRange && !cameFrom.containsKey(next) && !region.getBlockState(next).blocksMotion()) {
                    cameFrom.put(next, pos);
                    cost.put(next, cost.get(pos) + 1);
                    open.add(next);
                }
            }
        }
        LinkedList<Node> nodes = new LinkedList<>(List.of(new Node(best.getX(), best.getY(), best.getZ())));
        for (BlockPos pos = best; !pos.equals(start); pos = cameFrom.get(pos)) {
            nodes.addFirst(new Node(cameFrom.get(pos).getX(), cameFrom.get(pos).getY(), cameFrom.get(pos).getZ()));
        }
        BlockPos end = best;
        return new Path(nodes, targets.stream().min(Comparator.comparingInt(t -> t.distManhattan(end))).orElseThrow(),
                distance(best, targets) <= accuracy);
    }

    private static int distance(BlockPos pos, Set<BlockPos> targets) {
        return targets.stream().mapToInt(pos::distManhattan).min().orElse(Integer.MAX_VALUE);
    }
}
