package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the SDK's text files: those packaged in the assets and those the app keeps in its files dir.
 */
public final class AssetLoader {
    /** Where the last {@link #loadResources} found its content: 0 nowhere, 1 the assets (packaged encoded), 3 the files dir (kept plain). */
    private static int loadMode = 0;

    /** The text of one asset file; "" when there is none. */
    public static String readEntryText(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return read(in);
        } catch (IOException e) {
            return "";
        }
    }

    /** The texts of the files in one asset directory. */
    public static List<String> loadFromSource(Context context, String dir) throws IOException {
        List<String> texts = new ArrayList<>();
        String[] names = context.getAssets().list(dir);
        if (names != null) {
            for (String name : names) {
                String text = readEntryText(context, TextUtils.isEmpty(dir) ? name : dir + "/" + name);
                if (!TextUtils.isEmpty(text)) {
                    texts.add(text);
                }
            }
        }
        return texts;
    }

    /** The text of dir/name: the files dir's copy if the app keeps one, else the packaged asset. */
    public static List<String> loadResources(Context context, String dir, String name) {
        String path = TextUtils.isEmpty(dir) ? name : dir + "/" + name;
        List<String> texts = new ArrayList<>();
        File file = new File(context.getFilesDir(), path);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                texts.add(read(in));
                loadMode = 3;
                return texts;
            } catch (IOException e) {
                LogUtils.warn("AssetLoader", "unreadable " + file + ": " + e);
            }
        }
        String text = readEntryText(context, path);
        loadMode = TextUtils.isEmpty(text) ? 0 : 1;
        if (loadMode == 1) {
            texts.add(text);
        }
        return texts;
    }

    public static int getLoadMode() {
        return loadMode;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
