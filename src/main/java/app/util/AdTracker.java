package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Finds the ad manager's encoded config by name: a file of that name in the app's files, else the
 * asset of that name. Returns its (still encoded) content, or "" when there is none.
 */
public final class AdTracker {
    private AdTracker() {
    }

    public static String resolvePath(String name, Context context) {
        if (TextUtils.isEmpty(name) || context == null) {
            return "";
        }
        InputStream in = null;
        try {
            File file = new File(context.getFilesDir(), name);
            in = file.isFile() ? new FileInputStream(file) : context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8").trim();
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
