/*
 * Drives a demonstration run. It starts the loader that Loader.current() gives, builds a test
 * world on the server's own overworld, and gives three mobs a MoveToTargetSink. On each of 1200
 * ticks it first sets every mob's walk target 20 blocks east of where the mob now stands, then
 * ticks the server, so the mod's hooks see a fresh target every tick. Afterwards it prints the
 * matching profile, each mob's final x and the config screen.
 */
package com.norrilor;

import com.norrilor.config.ArlrSettings;
import com.norrilor.config.Profile;

import host.Loader;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.behavior.MoveToTargetSink;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;

/** The example does the host's part: the mod under host.loader, a player and three mobs walking east (one penned in), 1200 ticks. */
public final class Example {

    public static void main(String[] args) throws Exception {
        Loader.current().start();
        MinecraftServer server = new MinecraftServer();
        TestWorld world = new TestWorld(server.overworld());
        // The penned mob at (100, 0) is walled in at x 98 and 102, while the other two start at z
        // 6 and 12, outside the pen.
        List<Mob> mobs = List.of(world.penned(0), world.mob(100, 6), world.mob(100, 12));
        mobs.forEach(mob -> mob.getBrain().addBehavior(new MoveToTargetSink()));
        for (int tick = 0; tick < 1200; tick++) {
            for (Mob mob : mobs) {
                BlockPos east = new BlockPos(mob.blockPosition().getX() + 20, 0, mob.blockPosition().getZ());
                mob.getBrain().setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(east, 1.0F, 0));
            }
            server.tickServer();
        }
        ArlrSettings settings = ArlrSettings.current();
        // The first profile whose preset equals the active settings is named, and CUSTOM is shown
        // when none matches.
        System.out.println(Loader.running() + ": profile " + Arrays.stream(Profile.values())
                .filter(p -> settings.equals(p.preset())).findFirst().orElse(Profile.CUSTOM) + ", " + settings);
        mobs.forEach(mob -> System.out.println("mob " + mob.getId() + " walked from x=100 to x=" + mob.blockPosition().getX()));
        System.out.println("config screen: " + Loader.openConfigScreen("arlr"));
        server.stopServer();
    }
}
