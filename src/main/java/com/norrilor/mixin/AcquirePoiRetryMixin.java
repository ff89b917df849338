package com.norrilor.mixin;

import com.norrilor.config.ArlrSettings;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Tunes vanilla's jittered POI acquisition retry: replaces the retry delay
 * cap (vanilla 400 ticks) with the configured POI retry max delay, and
 * extends the validity window checked in {@code isStillValid} by the same
 * amount so the retry record outlives the longer delay.
 * Settings are read live on every call.
 */
@Mixin(targets = "net.minecraft.world.entity.ai.behavior.AcquirePoi$JitteredLinearRetry")
public abstract class AcquirePoiRetryMixin {

    /**
     * Only the literal int 400 in markAttempt is replaced. When tuning is enabled, the configured
     * delay is used whether it is larger or smaller than 400.
     */
    @ModifyConstant(method = "markAttempt", constant = @Constant(intValue = 400))
    private int arlr$raiseDelayCap(int original) {
        ArlrSettings s = ArlrSettings.current();
        // With retry tuning disabled, keep the incoming value.
        return s.poiRetryEnabled() ? s.poiRetryMaxDelay() : original;
    }

    /**
     * Example: with a configured max delay of 600, the 400-tick window becomes 1000, so a record
     * whose retry is 600 ticks away is still valid when that retry comes due.
     */
    @ModifyConstant(method = "isStillValid", constant = @Constant(longValue = 400L))
    private long arlr$outliveDelayCap(long original) {
        ArlrSettings s = ArlrSettings.current();
        // Add the configured max delay on top of the incoming value.
        return s.poiRetryEnabled() ? original + s.poiRetryMaxDelay() : original;
    }
}
