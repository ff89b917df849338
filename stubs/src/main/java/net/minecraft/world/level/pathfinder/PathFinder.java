package net.minecraft.world.level.pathfinder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.PathNavigationRegion;

/**
 * Stand-in for Minecraft's path finder: A* over the walkable blocks of one layer (four neighbours,
 * step cost 1). It visits at most (int)(maxRange * 16 * searchDepthMultiplier) nodes and expands none
 * farther than maxRange from the start; when no target comes within accuracy, the path leads to the
 * visited node closest to a target.
 */
public class PathFinder {

    private static final int[][] NEIGHBOURS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    public Path findPath(PathNavigationRegion region, Mob mob, Set<BlockPos> targets, float maxRange, int accuracy,
                         float searchDepthMultiplier) {
        BlockPos startPos = mob.blockPosition();
        Node start = new Node(startPos.getX(), startPos.getY(), startPos.getZ());
        Map<BlockPos, Node> seen = new HashMap<>(Map.of(startPos, start));
        PriorityQueue<Node> open = new PriorityQueue<>(Comparator.comparingDouble(n -> n.g + distance(n, targets)));
        open.add(start);
        int maxVisited = (int) (maxRange * 16.0F * searchDepthMultiplier);
        int visited = 0;
        Node best = start;
        boolean reached = false;
        while (!open.isEmpty() && ++visited < maxVisited) {
            Node node = open.poll();
            if (distance(node, targets) < distance(best, targets)) {
                best = node;
            }
            if (distance(node, targets) <= accuracy) {
                best = node;
                reached = true;
                break;
            }
            if (node.asBlockPos().distManhattan(startPos) >= maxRange) {
                continue;
            }
            for (int[] d : NEIGHBOURS) {
                BlockPos pos = new BlockPos(node.x + d[0], node.y, node.z + d[1]);
                Node next = seen.computeIfAbsent(pos, p -> new Node(p.getX(), p.getY(), p.getZ()));
                if (region.getBlockState(pos).blocksMotion() || (next.cameFrom != null || next == start) && next.g <= node.g + 1) {
                    continue;
                }
                open.remove(next);
                next.g = node.g + 1;
                next.cameFrom = node;
                open.add(next);
            }
        }
        LinkedList<Node> nodes = new LinkedList<>();
        for (Node n = best; n != null; n = n.cameFrom) {
            nodes.addFirst(n);
        }
        BlockPos end = best.asBlockPos();
        BlockPos target = targets.stream().min(Comparator.comparingInt(t -> t.distManhattan(end))).orElseThrow();
        return new Path(new ArrayList<>(nodes), target, reached);
    }

    private static int distance(Node node, Set<BlockPos> targets) {
        return targets.stream().mapToInt(t -> t.distManhattan(node.asBlockPos())).min().orElse(Integer.MAX_VALUE);
    }
}
