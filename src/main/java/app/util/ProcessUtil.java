/*
 * Finds the name of the running process and compares it with the package name to tell the main
 * process from the others. It also ends the app and reports whether the SDK layer is ready.
 * getProcessName tries three sources in a fixed order: a reflective call to a static method, a
 * file read, and ActivityManager's running-process list. It moves on whenever the previous source
 * gives an empty string. The class, method, file, charset and service names all come from
 * StringDecryptor.
 */
package app.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

import app.core.codec.StringDecryptor;

public final class ProcessUtil {

    /**
     * Reads the process name from a file whose path comes from StringDecryptor. Any failure is
     * printed and yields "" rather than null.
     */
    public static String readProcessNameFile() {
        String result = null;
        byte[] pathData = {};
        String path = StringDecryptor.decryptString(pathData, 112);
        FileInputStream f = null;
        try {
            f = new FileInputStream(path);

            int i, count = 0, bufferSize = 256;
            byte[] stringBuffer = new byte[bufferSize];

            // Reading stops at a zero byte, at end of stream (read returns -1) or at 256 bytes;
            // for example the bytes 'a', 'b', 0 give count 2.
            while ((i = f.read()) > 0 && (count < bufferSize)) {
                stringBuffer[count] = (byte) i;
                count++;
            }

            if (count > 0) {
                byte[] codingSystem = {};
                String codingSystemInfo = StringDecryptor.decodeString(codingSystem, 148);
                result = new String(stringBuffer, 0, count, codingSystemInfo);
            }

        } catch (Throwable e2) {
            result = null;
            e2.printStackTrace();
        } finally {
            try {
                f.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Mapping null to "" lets getProcessName call isEmpty without a null check.
        return result == null ? "" : result;
    }

    /**
     * Each fallback runs only when the earlier source returned "". If all three fail, the result
     * is "" or whatever the ActivityManager lookup leaves.
     */
    public static String getProcessName(Context context) {
        String result = getProcessNameByReflection(context);

        if (result.isEmpty()) {
            result = readProcessNameFile();
        }

        if (result.isEmpty()) {
            result = getProcessNameFromActivityManager(context);
        }

        return result;
    }

    public static String getProcessNameByReflection(Context context) {
        String result = "";
        Class<?> clazz = null;
        try {
            // The class is looked up through Application's loader with initialize set to false, so
            // its static initializers are not run by this call.
            ClassLoader appContextCl = Application.class.getClassLoader();
            byte[] dat = {};
            int offset = 12;
            String clzName = StringDecryptor.decryptString(dat, offset);
            boolean initialize = false;
            clazz = Class.forName(clzName, initialize, appContextCl);
        } catch (Throwable e1) {
            e1.printStackTrace();
            return "";
        }
        try {
            byte[] dat = {};
            int offset = 85;
            String methodName = StringDecryptor.decryptString(dat, offset);
            Method getter = clazz.getDeclaredMethod(methodName);
            getter.setAccessible(true);
            // Passing null as the receiver only works for a static method that takes no arguments.
            // A result that is not a String leaves result as "".
            Object obj = getter.invoke(null);
            if (obj instanceof String) {
                result = (String) obj;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String getProcessNameFromActivityManager(Context context) {
        String result = "";
        int pid = android.os.Process.myPid();

        byte[] key = {};
        String name = StringDecryptor.decryptString(key, 97);
        // The cast assumes the decrypted service name selects the ActivityManager service.
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(name);
        List<ActivityManager.RunningAppProcessInfo> listInfo = mActivityManager.getRunningAppProcesses();

        // getRunningAppProcesses may return null, which is treated as no match.
        if (null != listInfo) {
            for (ActivityManager.RunningAppProcessInfo info : listInfo) {
                if (info.pid == pid) {
                    result = info.processName;
                    break;
                }
            }
        }

        return result;
    }

    public static boolean isMainProcess(Context context) {
        String process = getProcessName(context);
        String pkgName = context.getPackageName();
        // For example a process named "com.x:push" does not equal the package "com.x", so it is
        // not the main process. The length check also rules out a match on an empty name.
        boolean result = pkgName.equals(process);
        return result && (process.length() > 0);
    }

    /** Closes the game's pages and ends its process. */
    public static void killApp(android.app.Activity activity) {
        if (activity != null) {
            // finishAffinity closes this activity and the ones below it in the current task that
            // share its affinity. The process is then killed either way, even when activity is
            // null.
            activity.finishAffinity();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** True once the SDK layer has finished its start: the pay channel may then sign the player in. */
    public static boolean loadSecondaryFlag() {
        return app.core.SdkManager.instance().isReady();
    }
}
