package com.vivo.unionsdk.open;

import static org.junit.Assert.assertThrows;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.Launch;

@RunWith(RobolectricTestRunner.class)
public class VivoUnionSDKTest {

    /** The anti-rename check at the start of init compares with hidden names: here it refuses. */
    @Test
    public void initRefusesWhenTheInterfaceNamesDoNotMatch() throws Exception {
        Activity game = Launch.launch();
        assertThrows(RuntimeException.class, () -> VivoUnionSDK.init(game, "app-id", new VivoConfigInfo()));
    }
}
