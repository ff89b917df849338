package com.norrilor;

import static org.junit.jupiter.api.Assertions.*;

import com.norrilor.config.ArlrSettings;
import com.norrilor.pathfinding.PathThrottle;
import com.norrilor.pathfinding.UnreachableTargetCache;

import host.Loader;

import java.lang.reflect.RecordComponent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A flat world at y 0 with a player at the origin; for tests, with the mod's state new under the given settings. */
public final class TestWorld {

    public final ServerLevel level;

    public TestWorld(ServerLevel level) {
        this.level = level;
        // Tests treat mob(100, z) as far from this player and mob(0, z) as near it.
        level.addFreshEntity(new Player(level));
    }

    /**
     * The throttle budget, denied count and unreachable cache are static and outlive a world. Each
     * settings world therefore clears them after making its settings active.
     */
    public TestWorld(Object... settings) {
        this(new ServerLevel(Level.OVERWORLD));
        use(settings);
        PathThrottle.resetTick();
        PathThrottle.consumeDeniedCount();
        UnreachableTargetCache.clear();
    }

    /** Makes BALANCED with the named values replaced active. */
    public static void use(Object... named) {
        try {
            // named alternates a component name and its value. For example, ("walkRetryDelay", 10)
            // gives BALANCED with only walkRetryDelay set to 10. Names that match no component are
            // ignored.
            RecordComponent[] components = ArlrSettings.class.getRecordComponents();
            Object[] values = new Object[components.length];
            for (int i = 0; i < values.length; i++) {
                int at = Arrays.asList(named).indexOf(components[i].getName());
                values[i] = at >= 0 ? named[at + 1] : components[i].getAccessor().invoke(ArlrSettings.BALANCED);
            }
            // This relies on the record's canonical constructor being its only public one. The
            // values are in component order, which is the order it takes.
            ArlrSettings.set((ArlrSettings) ArlrSettings.class.getConstructors()[0].newInstance(values));
        } catch (ReflectiveOperationException e) {
            // Turns reflection failures unchecked, so tests calling use need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Starts the mod under the loader in a new game folder with this config file. */
    public static MinecraftServer start(Loader loader, String config) throws Exception {
        // Configs resolves files as gameDir + "config/" + fileName, so gameDir must be the parent
        // of this folder.
        Path dir = Files.createDirectories(Files.createTempDirectory("arlr").resolve("config"));
        Files.writeString(dir.resolve("arlr-common.toml"), config);
        // This is set before start, because Configs.track reads the property when a config is
        // registered.
        System.setProperty("host.gameDir", dir.getParent().toString());
        loader.start();
        return new MinecraftServer();
    }

    /** A tick's end renews the throttle's budget; a stop empties the cache. */
    public static void assertServerEventsReachTheMod(MinecraftServer server) {
        // Spends the budget until a request is denied. A grant after a single tick then shows that
        // the tick's end renewed it.
        while (PathThrottle.tryAcquire()) {
            // spends this tick's budget
        }
        server.tickServer();
        assertTrue(PathThrottle.tryAcquire());
        UnreachableTargetCache.store(Level.OVERWORLD, 1, new BlockPos(0, 0, 0));
        server.stopServer();
        assertFalse(UnreachableTargetCache.isKnownUnreachable(Level.OVERWORLD, 1, new BlockPos(0, 0, 0)));
    }

    public Mob mob(int x, int z) {
        Mob mob = new Mob(level);
        // The +0.5 centres the mob on its block, so blockPosition() is (x, 0, z).
        mob.setPos(x + 0.5, 0, z + 0.5);
        level.addFreshEntity(mob);
        return mob;
    }

    /** Stone on the blocks from (x1, z1) to (x2, z2). */
    public void stone(int x1, int z1, int x2, int z2) {
        for (int x = x1; x <= x2; x++) {
            for (int z = z1; z <= z2; z++) {
                level.setBlock(new BlockPos(x, 0, z), BlockState.STONE, 3);
            }
        }
    }

    /** A mob in a pen at x 98..102, z -2..2. */
    public Mob penned(int z) {
        // The walls stand at x 98 and 102 and at z -2 and 2, leaving x 99..101, z -1..1 inside.
        // Only z from -1 to 1 puts the mob inside the pen.
        stone(98, -2, 98, 2);
        stone(102, -2, 102, 2);
        stone(98, -2, 102, -2);
        stone(98, 2, 102, 2);
        return mob(100, z);
    }
}
