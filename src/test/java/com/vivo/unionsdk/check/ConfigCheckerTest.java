package com.vivo.unionsdk.check;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConfigCheckerTest {

    /** The self-check reports a config asset it can't open (its name is a hidden string: "" here) as a failed check. */
    @Test
    public void aMissingConfigFailsTheCheck() {
        new ConfigChecker(RuntimeEnvironment.getApplication()).run();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.throwable instanceof IllegalArgumentException));
    }
}
