/*
 * Looks up the package name, pid and process name for one context and caches each in the instance
 * once a usable value is found. getProcessName tries three sources in order:
 * Application.getProcessName on API 28 and later, a reflective static method, and then
 * ActivityManager's running-process list. The first non-empty result is stored under a lock, and
 * an empty result is not cached, so it is retried on the next call. The process suffix comes from
 * comparing the process name with the package name. appendProcessSuffix uses that suffix to
 * decorate an id.
 */
package com.vivo.httpdns.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

import app.core.codec.StringDecryptor;

import com.vivo.httpdns.log.HttpDnsLogger;

public final class ProcessInfo {
    private static final String EMPTY = null;
    private final Context context;
    /**
     * "" means not yet loaded; only a non-empty value is cached.
     */
    private String cachedPackageName = "";
    private String cachedProcessName = "";
    /**
     * 0 means not yet read.
     */
    private int cachedPid = 0;
    /**
     * Guards only process-name resolution. The empty check happens outside the lock, so two
     * threads can both enter and resolve one after the other.
     */
    private final Object lock = new Object();

    public ProcessInfo(Context context) {
        this.context = context;
    }

    @SuppressWarnings("JavaReflectionMemberAccess")
    private static String getProcessNameReflect() {
        try {
            // The class is loaded without static initialization, and any failure, from the missing
            // class to the invocation, is caught as Throwable and logged.
            Class<?> clazz = Class.forName(StringDecryptor.decode(new byte[]{}, 71), false, Application.class.getClassLoader());
            Method method = clazz.getDeclaredMethod(StringDecryptor.decode(new byte[]{}, 172));
            method.setAccessible(true);
            // A null receiver calls the method as static; a non-String or empty result falls
            // through to "".
            Object invoke = method.invoke(null);
            if (invoke instanceof String) {
                String processName = (String) invoke;
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            }
        } catch (Throwable e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 135), StringDecryptor.decode(new byte[]{}, 117), e);
            }
        }
        return "";
    }

    private static String getApplicationProcessName() {
        // Application.getProcessName exists only from API 28, so older devices skip straight to
        // "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            } catch (Throwable e) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 244), StringDecryptor.decode(new byte[]{}, 51), e);
                }
            }
        }

        return "";
    }

    public String getProcessSuffix() {
        String packageName = getPackageName();
        String processName = getProcessName();
        // The main process, whose name equals the package name, has no suffix. If both names are
        // empty they are equal, so the result is also "".
        if (packageName.equals(processName)) {
            return "";
        }
        // Takes the text after the first separator. For a name made of P, the separator and R, the
        // result is R. With the separator at index 0 or absent, the whole name is returned, so an
        // unresolved empty name gives "".
        int index = processName.indexOf(StringDecryptor.decode(new byte[]{}, 44));
        if (index > 0) {
            return processName.substring(index + 1);
        }
        return processName;
    }

    public String getPackageName() {
        if (TextUtils.isEmpty(cachedPackageName)) {
            String value = context.getPackageName();
            // An empty value from the context is not cached, and the empty field is returned so
            // the next call asks again.
            if (TextUtils.isEmpty(value)) return cachedPackageName;
            cachedPackageName = value;
        }
        return cachedPackageName;
    }

    public int getPid() {
        // A pid of 0 or less is treated as unset.
        if (cachedPid <= 0) {
            cachedPid = android.os.Process.myPid();
        }
        return cachedPid;
    }

    public String getProcessName() {
        if (TextUtils.isEmpty(cachedProcessName)) {
            synchronized (lock) {
                String processName = getApplicationProcessName();

                // Each fallback runs only while the result is still empty.
                if (TextUtils.isEmpty(processName)) {
                    processName = getProcessNameReflect();
                }

                if (TextUtils.isEmpty(processName)) {
                    processName = getProcessNameFromActivityManager(context);
                }

                // An empty final result is not stored, so every later call repeats all three
                // lookups.
                if (!TextUtils.isEmpty(processName)) {
                    cachedProcessName = processName;
                }
            }
        }

        return cachedProcessName;
    }

    public boolean isMainProcess() {
        // Returns false while the process name cannot be resolved, unless the package name is also
        // empty.
        return getPackageName().equals(getProcessName());
    }

    public String appendProcessSuffix(String uniqueId) {
        String processSuffix = getProcessSuffix();
        // Uses one decoded ending when there is no suffix, and otherwise puts the suffix between
        // two other decoded pieces.
        if (TextUtils.isEmpty(processSuffix)) return uniqueId + StringDecryptor.decode(new byte[]{}, 189);
        return uniqueId + StringDecryptor.decode(new byte[]{}, 165) + processSuffix + StringDecryptor.decode(new byte[]{}, 186);
    }

    private static String getProcessNameFromActivityManager(Context context) {
        if (context == null) return "";
        try {
            int myPid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(StringDecryptor.decode(new byte[]{}, 103));
            // A missing manager or a null process list gives "", the same as a failed lookup.
            if (null == am) return "";
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            if (null == processInfos) return "";
            String processName = "";

            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                // Matches on this process's pid, and the first matching entry wins.
                if (processInfo.pid == myPid) {
                    processName = processInfo.processName;
                    break;
                }
            }

            if (TextUtils.isEmpty(processName)) return "";
            return processName;
        } catch (Throwable e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 234), StringDecryptor.decode(new byte[]{}, 118), e);
            }
        }
        return "";
    }
}
