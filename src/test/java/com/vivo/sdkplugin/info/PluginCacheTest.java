package com.vivo.sdkplugin.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.Launch;

@RunWith(RobolectricTestRunner.class)
public class PluginCacheTest {

    /** An account the service registers for another package never becomes this game's account. */
    @Test
    public void onlyTheGamesOwnPackageRegistersAnAccount() throws Exception {
        Activity game = Launch.launch();
        PluginCache cache = PluginCache.getInstance();
        cache.init(game);
        RequestParams other = new RequestParams();
        other.setMd5("other-id");
        cache.register("other.game", other, null);
        assertNull(cache.getInfoByName("other.game"));
        assertNull(cache.getInfoById("other-id"));
        RequestParams own = new RequestParams();
        own.setMd5("own-id");
        cache.register(game.getPackageName(), own, null);
        assertSame(own, cache.getInfoByName(game.getPackageName()));
        // an account whose package is its own id resolves to that id
        own.setPkg("own-id");
        assertEquals("own-id", own.getResolvedMd5());
    }
}
