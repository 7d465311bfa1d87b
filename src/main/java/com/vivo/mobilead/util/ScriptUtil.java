package com.vivo.mobilead.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** The script a smart H5 page runs once visible: the SDK's asset of that name, given its arguments. */
public class ScriptUtil {
    public static String buildScript(Context context, String name, String args) {
        if (context == null || name == null || name.isEmpty()) {
            return "";
        }
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return "(function(args){" + out.toString("UTF-8") + "})(" + (args == null || args.isEmpty() ? "{}" : args) + ");";
        } catch (Exception e) {
            return "";
        }
    }
}
