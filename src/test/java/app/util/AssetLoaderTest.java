package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AssetLoaderTest {

    /** WebViewActivity decodes the content twice unless the load mode is 3 (the files dir's plain copy). */
    @Test
    public void theFilesDirCopyIsPlainAndAMissingOneIsNowhere() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AssetLoader.loadResources(context, "pages", "notice.html").isEmpty());
        assertEquals(0, AssetLoader.getLoadMode());

        File file = new File(context.getFilesDir(), "pages/notice.html");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "<p>ok</p>".getBytes(StandardCharsets.UTF_8));
        assertEquals(Collections.singletonList("<p>ok</p>"), AssetLoader.loadResources(context, "pages", "notice.html"));
        assertEquals(3, AssetLoader.getLoadMode());
    }
}
