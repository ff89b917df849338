/*
 * Starts Forge with an AGGRESSIVE config file and checks the denied-search counter around the
 * 1200-tick report. A denial made before 1199 ticks is still counted afterwards. One more denial
 * disappears once the 1200th tick passes. The test then checks that tick-end and stop events reach
 * the mod.
 */
package com.norrilor.forge;

import static org.junit.jupiter.api.Assertions.*;

import com.norrilor.TestWorld;
import com.norrilor.config.ArlrSettings;
import com.norrilor.pathfinding.PathThrottle;

import host.Loader;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** Jobs 3 and 12: Forge's start, and the stats report every 1200 ticks, after which its counters start again. */
class ArlrForgeTest {

    /**
     * The loop ends on the first refused call, so each use adds a single denial before the ticks
     * run.
     */
    private static void denyOnceThenTick(MinecraftServer server, int ticks) {
        while (PathThrottle.tryAcquire()) {
            // spends this tick's budget
        }
        while (ticks-- > 0) {
            server.tickServer();
        }
    }

    @Test
    void startsWithTheConfigFileAndReportsEvery1200Ticks() throws Exception {
        MinecraftServer server = TestWorld.start(Loader.FORGE, "[general]\nprofile = \"AGGRESSIVE\"\n");
        assertSame(ArlrSettings.AGGRESSIVE, ArlrSettings.current());
        denyOnceThenTick(server, 1199);
        assertEquals(1, PathThrottle.consumeDeniedCount());
        denyOnceThenTick(server, 1);
        // The 1200th tick is the one that reports and restarts the counters, so the denial just
        // made is no longer there.
        assertEquals(0, PathThrottle.consumeDeniedCount(), "reported");
        TestWorld.assertServerEventsReachTheMod(server);
    }
}
