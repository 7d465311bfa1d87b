/*
 * Exercises small helpers against Robolectric's file system and permission shadow. CacheCleaner
 * removes the cache directory, the files directory and a named extra directory, together with
 * their contents. PermissionUtils reports true only when every listed permission is granted.
 * JsonUtil falls back to defaults for absent or unreadable values, and DeviceUtils.divide2 rounds
 * a quotient.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.core.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void cacheCleanerDeletesWholeTrees() throws Exception {
        Context context = SdkManager.instance().getContext();
        // A nested directory holding a file checks that deletion is recursive, not limited to
        // empty folders.
        File nested = new File(context.getCacheDir(), "a/b");
        File extra = new File(context.getExternalFilesDir(null), "extra");
        assertTrue(nested.mkdirs() && extra.mkdirs());
        assertTrue(new File(nested, "f").createNewFile() && new File(context.getFilesDir(), "g").createNewFile());

        CacheCleaner.clearAll(context, extra.getPath());
        // The parent "a" is checked, so the whole tree under the cache directory must be gone.
        assertFalse(new File(context.getCacheDir(), "a").exists());
        assertFalse(new File(context.getFilesDir(), "g").exists());
        assertFalse(extra.exists());
    }

    @Test
    public void permissionsJsonAndDivisionRules() throws Exception {
        Context context = SdkManager.instance().getContext();
        String[] wanted = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // Granting one of the two permissions first shows that a partial grant is not enough.
        shadowOf((Application) context).grantPermissions(wanted[0]);
        assertFalse(PermissionUtils.hasAllPermissions(context, wanted));
        shadowOf((Application) context).grantPermissions(wanted[1]);
        assertTrue(PermissionUtils.hasAllPermissions(context, wanted));

        JSONObject json = new JSONObject("{\"n\":\"x\",\"s\":5}");
        // "x" cannot be read as an int, so the default 3 comes back.
        assertEquals(3, JsonUtil.getIntOrDefault(json, "n", 3));
        // The number 5 comes back as the string "5", so a number is converted to a string rather
        // than replaced by the default.
        assertEquals("5", JsonUtil.getStringOrDefault(json, "s", "d"));
        assertEquals("d", JsonUtil.getStringOrDefault(json, "m", "d"));

        // 1/8 is 0.125, and rounding half up to 2 places gives 0.13, where half-even would give
        // 0.12.
        assertEquals(0.13, DeviceUtils.divide2(1, 8, 2), 0); // half up
    }
}
