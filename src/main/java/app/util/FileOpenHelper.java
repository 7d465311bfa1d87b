/*
 * Opens a file by starting an activity for it, building the intent's action, URI and MIME type
 * differently by platform level. From API level 24 (N) on, the file goes out as a FileProvider
 * content URI with read permission granted; on older levels a plain file URI is used. The action,
 * authority suffix and type strings come from StringDecryptor. A null file returns without doing
 * anything.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.core.codec.StringDecryptor;

public class FileOpenHelper {
    public static void openFile(Context ctx, File file) {
        if (file == null) {
            return;
        }

        Intent intent;
        Uri uri;
        String type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            byte[] key1 = {};
            String action = StringDecryptor.decryptString(key1, 41);
            intent = new Intent(action);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String authority = ctx.getPackageName();
            byte[] key2 = {};
            String spec = StringDecryptor.decodeString(key2, 56);
            // The authority is the package name plus a suffix, and it must match a provider
            // declared in the manifest; otherwise getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(ctx, authority + spec, file);
            byte[] key = {};
            type = StringDecryptor.decryptString(key, 234);
        } else {
            byte[] key0 = {};
            String action = StringDecryptor.decodeString(key0, 189);
            intent = new Intent(action);
            uri = Uri.fromFile(file);
            byte[] key = {};
            type = StringDecryptor.decryptString(key, 72);
        }

        intent.setDataAndType(uri, type);
        // NEW_TASK lets a non-Activity context start the activity. addFlags is used rather than
        // setFlags so the read-permission flag set above is kept.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // If no installed app handles the intent, ActivityNotFoundException reaches the caller.
        ctx.startActivity(intent);
    }
}
