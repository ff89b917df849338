package com.norrilor;

import com.norrilor.config.ArlrSettings;
import com.norrilor.pathfinding.PathThrottle;
import com.norrilor.pathfinding.UnreachableTargetCache;

import java.lang.reflect.RecordComponent;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A flat world at y = 0 with a player at the origin, and the mod's state fresh under the given settings. */
public final class TestWorld {

    public final ServerLevel level = new ServerLevel(Level.OVERWORLD);

    public TestWorld(Object... settings) {
        use(settings);
        PathThrottle.resetTick();
        PathThrottle.consumeDeniedCount();
        UnreachableTargetCache.clear();
        level.addFreshEntity(new Player(level));
    }

    /** Makes BALANCED with the named components replaced active: use("throttleEnabled", false, ...). */
    public static void use(Object... overrides) {
        try {
            RecordComponent[] components = ArlrSettings.class.getRecordComponents();
            Object[] args = new Object[components.length];
            for (int i = 0; i < components.length; i++) {
                int at = Arrays.asList(overrides).indexOf(components[i].getName());
                args[i] = at >= 0 ? overrides[at + 1] : components[i].getAccessor().invoke(ArlrSettings.BALANCED);
            }
            ArlrSettings.set((ArlrSettings) ArlrSettings.class.getConstructors()[0].newInstance(args));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Mob mob(int x, int z) {
        Mob mob = new Mob(level);
        mob.setPos(x + 0.5, 0, z + 0.5);
        level.addFreshEntity(mob);
        return mob;
    }

    /** Stone on the blocks from one corner to the other: a wall, or with ring the border only. */
    public void stone(int x1, int z1, int x2, int z2, boolean ring) {
        for (int x = x1; x <= x2; x++) {
            for (int z = z1; z <= z2; z++) {
                if (!ring || List.of(x1, x2).contains(x) || List.of(z1, z2).contains(z)) {
                    level.setBlock(new BlockPos(x, 0, z), BlockState.STONE, 3);
                }
            }
        }
    }

    /** A mob in a pen at x 98..102, z -2..2. */
    public Mob penned(int z) {
        stone(98, -2, 102, 2, true);
        return mob(100, z);
    }
}
