package net.minecraft.world.entity.ai.behavior;

import static org.junit.jupiter.api.Assertions.*;

import com.norrilor.TestWorld;

import java.util.Random;

import org.junit.jupiter.api.Test;

/** Job 10: an unreachable job site's or bed's retry delay grows to maxDelay, and its record outlives it. */
class AcquirePoiRetryMixinTest {

    @Test
    void delayIsCappedAtMaxDelayInsteadOf400() {
        // No names given means plain BALANCED settings.
        TestWorld.use();
        AcquirePoi.JitteredLinearRetry retry = new AcquirePoi.JitteredLinearRetry(new Random(1), 0);
        // Each attempt adds at least 40 ticks, so 40 attempts pass any cap. 40 × 40 = 1600.
        for (int i = 0; i < 40; i++) {
            retry.markAttempt(0);
        }
        // The delay is expected to stop at 1200, not at 400.
        assertFalse(retry.shouldRetry(1199));
        assertTrue(retry.shouldRetry(1200));
        // The record is expected to last 400 ticks past the delay: valid at 1599, gone at 1600.
        assertTrue(retry.isStillValid(400 + 1199));
        assertFalse(retry.isStillValid(400 + 1200));
    }
}
