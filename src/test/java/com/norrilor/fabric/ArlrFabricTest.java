package com.norrilor.fabric;

import static org.junit.jupiter.api.Assertions.*;

import com.norrilor.TestWorld;
import com.norrilor.config.ArlrSettings;

import host.Loader;

import org.junit.jupiter.api.Test;

/** Job 1: BALANCED stays without Forge Config API Port; with it the config file's profile is the one in use. */
class ArlrFabricTest {

    @Test
    void usesTheConfigFileOnlyWithForgeConfigApiPort() throws Exception {
        // The config file asks for LIGHT, but without the port's property the mod must keep
        // BALANCED.
        TestWorld.assertServerEventsReachTheMod(TestWorld.start(Loader.FABRIC, "[general]\nprofile = \"LIGHT\"\n"));
        assertSame(ArlrSettings.BALANCED, ArlrSettings.current());
        // Restarting with the port present reads the same file written above.
        System.setProperty("host.forgeconfigapiport", "true");
        Loader.FABRIC.start();
        assertSame(ArlrSettings.LIGHT, ArlrSettings.current());
    }
}
