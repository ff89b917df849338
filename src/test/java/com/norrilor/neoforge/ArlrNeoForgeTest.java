/*
 * Runs NeoForge as a client with a CUSTOM config. The value maxNodes 150 is kept, while the
 * out-of-range maxPerTick 99 falls back to 3. Rewriting the file with a profile name that matches
 * none and then ticking the server reloads it as BALANCED.
 */
package com.norrilor.neoforge;

import static org.junit.jupiter.api.Assertions.*;

import com.norrilor.TestWorld;
import com.norrilor.config.ArlrSettings;

import host.Loader;

import java.io.File;
import java.nio.file.Files;

import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;

import org.junit.jupiter.api.Test;

/** Jobs 2 and 4 on a NeoForge client: CUSTOM values, corrected values, a reload, and the config screen. */
class ArlrNeoForgeTest {

    @Test
    void startsWithTheConfigFileAndReloadsIt() throws Exception {
        System.setProperty("host.dist", "client");
        MinecraftServer server = TestWorld.start(Loader.NEOFORGE,
                "[general]\nprofile = \"CUSTOM\"\n[custom.search_depth]\nmaxNodes = 150\n[custom.throttle]\nmaxPerTick = 99\n");
        assertEquals(150, ArlrSettings.current().searchDepthMaxNodes());
        assertEquals(3, ArlrSettings.current().throttleMaxPerTick(), "out of range: the default");
        assertInstanceOf(ConfigurationScreen.class, Loader.openConfigScreen("arlr"));

        File file = new File(System.getProperty("host.gameDir"), "config/arlr-common.toml");
        Files.writeString(file.toPath(), "[general]\nprofile = \"FAST\"\n");
        // Moving the timestamp on by 1000 ms makes it differ from the one stored at load, which is
        // what the reload check compares, even if the rewrite fell in the same clock second.
        file.setLastModified(file.lastModified() + 1000);
        TestWorld.assertServerEventsReachTheMod(server);
        assertSame(ArlrSettings.BALANCED, ArlrSettings.current(), "no profile's name: the default");
    }
}
