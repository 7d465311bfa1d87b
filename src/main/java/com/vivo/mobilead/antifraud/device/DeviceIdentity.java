/*
 * Works out a name for the app's Linux uid and, when a second shell command produces output,
 * stores it on a DeviceInfo. getUidInfo runs a command through execCommand and parses a number
 * from its text, falling back to the uid in the application info from ContextHolder. buildUidName
 * then turns that uid into a name, either by formatting it or, on older releases, by reading it
 * through reflection. execCommand and readStream serve every command path, and failures are
 * swallowed, so callers see only null or no change.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.deviceid.DeviceInfo;
import com.vivo.mobilead.antifraud.context.ContextHolder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import app.core.codec.StringDecryptor;

public final class DeviceIdentity {
    /**
     * Returns null when neither source yields a non-zero uid, so uid 0 counts as not found.
     */
    private static String getUidInfo() {
        int uid = 0;
        try {
            String cmd = StringDecryptor.decryptString(new byte[]{
                    0x54, 0x79, 0x35, 0x61, 0x65, 0x6C, 0x55, 0x6C, 0x56, 0x7A, 0x68, 0x62, 0x64, 0x41, 0x64, 0x69,
                    0x44, 0x6D, 0x68, 0x48, 0x4A, 0x45, 0x4D, 0x78, 0x58, 0x69, 0x74, 0x62, 0x0A}, 0x2C);
            String info = execCommand(cmd);
            if (!TextUtils.isEmpty(info)) {
                String key = StringDecryptor.decode(new byte[]{}, 0x44);
                String endTag = StringDecryptor.decryptString(new byte[]{}, 0x7B);
                int kIdx = info.lastIndexOf(key);
                // lastIndexOf takes the final occurrence, so when the marker repeats only the last
                // value is read.
                int eIdx = info.lastIndexOf(endTag);
                if (kIdx >= 0) {
                    // Take the text after the marker, up to the end tag if present, and keep it only if all digits
                    int end = eIdx > 0 ? eIdx : info.length();
                    // The value starts four characters after the marker begins; if the end tag
                    // lies before that point, substring throws, the exception is caught and uid
                    // stays 0.
                    String v = info.substring(kIdx + 4, end)
                            .replaceAll(StringDecryptor.decryptString(new byte[]{}, 0x09), "");
                    if (!TextUtils.isEmpty(v)) {
                        boolean allDigits = true;
                        for (int i = 0; i < v.length(); i++) {
                            if (!Character.isDigit(v.charAt(i))) {
                                allDigits = false;
                                break;
                            }
                        }
                        if (allDigits) {
                            // A digit run too long for an int makes valueOf throw, which also
                            // leaves uid at 0 and falls through to the application-info lookup.
                            uid = Integer.valueOf(v);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        if (uid == 0) {
            try {
                Context ctx = ContextHolder.context;
                if (ctx != null) uid = ctx.getApplicationInfo().uid;
            } catch (Exception ignored) {
            }
        }
        if (uid == 0) return null;
        return buildUidName(uid);
    }

    private static String buildUidName(int uid) {
        String ret = null;
        // API level 28 and above only format the number; app uids start at 10000, so uid 10123 is
        // formatted as 123.
        if (Build.VERSION.SDK_INT > 27) {
            ret = String.format(Locale.CHINA, StringDecryptor.decode(new byte[]{}, 0x80), uid - 10000);
        } else {
            try {
                Class<?> serMgrCls = Class.forName(StringDecryptor.decryptString(new byte[]{}, 0x9F));
                Field cacheField = serMgrCls.getDeclaredField(StringDecryptor.decode(new byte[]{}, 0xDF));
                if (!cacheField.isAccessible()) cacheField.setAccessible(true);
                // Passing null reads the field as a static field.
                Object cacheObj = cacheField.get(null);
                if (cacheObj != null) {
                    Method getMethod = cacheObj.getClass().getMethod(
                            StringDecryptor.decode(new byte[]{}, 0x1E), int.class);
                    if (getMethod != null) {
                        if (!getMethod.isAccessible()) getMethod.setAccessible(true);
                        Object pkgInfo = getMethod.invoke(cacheObj, uid);
                        // If the cache object or the lookup result is null, ret stays null and no
                        // formatted name is made; only an exception reaches the catch below.
                        if (pkgInfo != null) {
                            Field privateFlagsField = pkgInfo.getClass().getDeclaredField(
                                    StringDecryptor.decode(new byte[]{}, 0x82));
                            if (!privateFlagsField.isAccessible()) privateFlagsField.setAccessible(true);
                            ret = (String) privateFlagsField.get(pkgInfo);
                        }
                    }
                }
            } catch (Exception e) {
                ret = String.format(Locale.CHINA, StringDecryptor.decode(new byte[]{}, 0xB5), uid - 10000);
            }
        }
        return ret;
    }


    /**
     * Returns whatever was read before an exception, so the text can be partial.
     */
    private static String readStream(BufferedInputStream stream) {
        byte[] buffer = new byte[512];
        StringBuilder builder = new StringBuilder();
        try {
            int bytes;
            // Read to the end of the output
            do {
                bytes = stream.read(buffer);
                // read returns -1 at end of stream, which ends the loop; a zero-length read just
                // repeats it.
                if (bytes > 0) {
                    builder.append(new String(buffer, 0, bytes));
                }
            } while (bytes >= 0);
        } catch (Exception ignored) {
        }
        return builder.toString();
    }

    private static String execCommand(String part1) {
        String ret = null;
        BufferedInputStream bis = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(part1);
            bis = new BufferedInputStream(process.getInputStream());
            // Output is drained before waitFor so the child process cannot block on a full pipe.
            ret = readStream(bis);
            process.waitFor();
        } catch (Exception e) {
        } finally {
            if (bis != null) try {
                bis.close();
            } catch (IOException ignored) {
            }
            // destroy runs whatever the outcome, releasing the process.
            if (process != null) process.destroy();
        }
        // Null only when exec or opening the stream throws; an empty string when the command wrote
        // nothing.
        return ret;
    }

    /**
     * Stores the uid name only when both the uid lookup and a second command produce text;
     * otherwise, or on any exception, the DeviceInfo is left unchanged.
     */
    public static void reportUid(DeviceInfo instance) {
        try {
            String uidInfo = getUidInfo();
            if (TextUtils.isEmpty(uidInfo)) return;
            String ftInfo = execCommand(StringDecryptor.decryptString(new byte[]{}, 0xB9));
            if (TextUtils.isEmpty(ftInfo)) return;
            String[] pids = ftInfo.split(StringDecryptor.decryptString(new byte[]{}, 0xA2));
            // split drops trailing empty strings, so output made only of separators gives an empty
            // array and nothing is stored.
            if (pids.length > 0) {
                instance.setUidName(uidInfo);
            }
        } catch (Exception ignored) {
        }
    }

    @SuppressWarnings("unused")
    private static void reportUidFallback(DeviceInfo instance) {
        try {
            String uidInfo = getUidInfo();
            if (TextUtils.isEmpty(uidInfo)) return;
            String ftInfo = execCommand(StringDecryptor.decode(new byte[]{}, 0x88));
            if (TextUtils.isEmpty(ftInfo)) return;
            String[] pids = ftInfo.split(StringDecryptor.decode(new byte[]{}, 0x36));
            if (pids.length > 0) {
                instance.setUidName(uidInfo);
            }
        } catch (Exception ignored) {
        }
    }

    @SuppressWarnings("unused")
    private static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) return false;
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) return false;
        }
        return true;
    }
}
