package com.norrilor.mixin;

import com.norrilor.pathfinding.PoiSearch;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.datafixers.util.Pair;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.behavior.AcquirePoi;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.level.pathfinder.Path;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Flags village POI search ({@link AcquirePoi}'s {@code findPathToPois}) as
 * active for the duration of the call, so {@code PathNavigationMixin} lets it
 * past the PathThrottle instead of denying it ({@link
 * com.norrilor.pathfinding.PoiSearch}).
 */
@Mixin(AcquirePoi.class)
public abstract class AcquirePoiMixin {

    @WrapMethod(method = "findPathToPois")
    private static Path arlr$flagPoiSearch(Mob mob, Set<Pair<Holder<PoiType>, BlockPos>> targets,
                                           Operation<Path> original) {
        // Set before the call so every findPath inside the search sees it. The finally clears it
        // even if the search throws, so later non-POI requests are throttled again.
        PoiSearch.setActive(true);
        try {
            return original.call(mob, targets);
        } finally {
            PoiSearch.setActive(false);
        }
    }
}
