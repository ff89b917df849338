package net.minecraft.world.entity.ai.behavior;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.norrilor.TestWorld;

import java.util.Random;

import org.junit.jupiter.api.Test;

/** Job 10: an unreachable job site's or bed's retry delay grows to maxDelay, and its record outlives it. */
class AcquirePoiRetryMixinTest {

    @Test
    void delayIsCappedAtMaxDelayInsteadOf400() {
        for (boolean enabled : new boolean[] {true, false}) {
            TestWorld.use("poiRetryEnabled", enabled);
            AcquirePoi.JitteredLinearRetry retry = new AcquirePoi.JitteredLinearRetry(new Random(1), 0);
            for (int i = 0; i < 40; i++) {
                retry.markAttempt(0);
            }
            int cap = enabled ? 1200 : 400;
            int validFor = enabled ? 400 + 1200 : 400;
            assertEquals(false, retry.shouldRetry(cap - 1));
            assertEquals(true, retry.shouldRetry(cap));
            assertEquals(true, retry.isStillValid(validFor - 1));
            assertEquals(false, retry.isStillValid(validFor));
        }
    }
}
