/*
 * Fetches identifiers through a ProviderClient on one background HandlerThread and counts how
 * often each lookup yields a value or null. A fetch method posts a message to the worker handler
 * and blocks on the shared lock for up to two seconds. The handler queries the client, stores the
 * result in a static field, updates a counter and notifies the lock. After a first lookup, a
 * ChangeObserver is registered so later content changes post the query again without anyone
 * waiting. A scheduled task writes the counters through the client every 600 seconds and then
 * zeroes them.
 */
package com.vivo.mobilead.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.core.codec.StringDecryptor;

public class StatManager {
    private static Context appContext;
    private static String deviceId;
    private static String oaid;
    private static String vaid;
    private static String accountId;
    private static ProviderClient cache;
    private static HandlerThread workerThread;
    private static Handler workerHandler;
    /**
     * Volatile so the double-checked creation in getInstance never hands out a half-built object.
     */
    private static volatile StatManager instance;
    /**
     * Counters come in value/null pairs. Pairs 0 and 1 are counted by fetchDeviceId and fetchOaid
     * on each return. Pairs 8, 9 and 10 are counted by the worker after queries for methods 0, 1
     * and 2.
     */
    private static int count0Value;
    private static int count0Null;
    private static int count1Value;
    private static int count1Null;
    private static int count2Value;
    private static int count2Null;
    private static int count8Value;
    private static int count8Null;
    private static int count9Value;
    private static int count9Null;
    private static int count10Value;
    private static int count10Null;
    /**
     * At most one observer per method (0, 1, 2); registerObserver creates each once and keeps it
     * for the life of the process.
     */
    private static ChangeObserver settingsObserver;
    private static ChangeObserver keyObserver;
    private static ChangeObserver packageObserver;
    /**
     * Monitor shared by postEventAndWait, which waits on it, and the worker handler, which
     * notifies it after each message.
     */
    private static Object lock = new Object();
    /**
     * Once true it stays true, so loadEnabledFlag is skipped. While false, every isEnabled call
     * reads the properties again.
     */
    private static boolean enabled = false;
    /**
     * The worker is started before the client is created. appContext must already be set;
     * getInstance sets it before calling this constructor.
     */
    private StatManager() {
        initWorker();
        cache = new ProviderClient(appContext);
        getVersionCode(appContext);
    }
    public static int getCount0Value() {
        return count0Value;
    }
    public static int getCount0Null() {
        return count0Null;
    }
    public static int getCount10Null() {
        return count10Null;
    }
    public static int getCount8Null() {
        return count8Null;
    }
    public static ProviderClient getCache() {
        return cache;
    }
    public static String getDeviceId() {
        return deviceId;
    }
    public static String getOaid() {
        return oaid;
    }
    public static String getVaid() {
        return vaid;
    }
    public static int getCount8Value() {
        return count8Value;
    }
    public static Object getLock() {
        return lock;
    }
    public static int getCount9Null() {
        return count9Null;
    }
    public static int getCount1Value() {
        return count1Value;
    }
    public static int getCount1Null() {
        return count1Null;
    }
    public static int getCount9Value() {
        return count9Value;
    }
    public static int getCount2Value() {
        return count2Value;
    }
    public static int getCount2Null() {
        return count2Null;
    }
    public static int getCount10Value() {
        return count10Value;
    }
    /**
     * The flag turns true if the first property equals one constant; otherwise a second property
     * is compared with another constant. A failed read yields the given default, and that default
     * takes part in the comparison.
     */
    private static void loadEnabledFlag() {
        boolean matched;
        String primaryValue = StatManager.getSystemProperty(StringDecryptor.appKey(new byte[]{}, 3), StringDecryptor.appKey(new byte[]{}, 1));
        if (StringDecryptor.decryptString(new byte[]{}, 189).equals(primaryValue)) {
            matched = true;
        } else {
            String secondaryValue = StatManager.getSystemProperty(StringDecryptor.appKey(new byte[]{}, 196), StringDecryptor.appKey(new byte[]{}, 204));
            matched = StringDecryptor.appKey(new byte[]{}, 190).equals(secondaryValue);
        }
        enabled = matched;
    }
    private static void initWorker() {
        workerThread = new HandlerThread(StringDecryptor.decryptString(new byte[]{}, 248));
        workerThread.start();
        // Bound to the worker's looper, so queries run one at a time in posting order, off the
        // caller's thread.
        workerHandler = new Handler(StatManager.workerThread.getLooper()){

            @Override
            public void handleMessage(Message msg) {
                // Only messages built by postEvent (what 11) are handled. Others are logged and
                // return without notifying the lock.
                if (msg.what != 11) {
                    Logger.logError(StringDecryptor.appKey(new byte[]{}, 88), StringDecryptor.appKey(new byte[]{}, 197));
                    return;
                }
                int method = msg.getData().getInt(StringDecryptor.decryptString(new byte[]{}, 18));
                String pkg = msg.getData().getString(StringDecryptor.decryptString(new byte[]{}, 61));
                try {
                    String result = StatManager.getCache().queryValue(method, pkg);
                    // Methods 0 and 4 store the result even when it is null. Methods 1 and 2 keep
                    // the previous value on null. Methods 3 and 5 pass on only non-null results.
                    // Other method numbers only notify.
                    switch (method) {
                        case 0: {
                            StatManager.setDeviceId(result);
                            // Counts what is now stored; a null result for method 0 therefore
                            // lands in count8Null.
                            StatManager.recordEvent(8, StatManager.getDeviceId());
                            break;
                        }
                        case 1: {
                            if (result != null) {
                                StatManager.setOaid(result);
                            } else {
                                Logger.logError(StringDecryptor.appKey(new byte[]{}, 7), StringDecryptor.appKey(new byte[]{}, 104));
                            }
                            // Records the stored oaid. After a null result this is the earlier
                            // value, so count9Value can rise even though the query itself returned
                            // null.
                            StatManager.recordEvent(9, StatManager.getOaid());
                            break;
                        }
                        case 2: {
                            if (result != null) {
                                StatManager.setVaid(result);
                            } else {
                                Logger.logError(StringDecryptor.appKey(new byte[]{}, 224), StringDecryptor.appKey(new byte[]{}, 95));
                            }
                            StatManager.recordEvent(10, StatManager.getVaid());
                            break;
                        }
                        case 4: {
                            StatManager.setAccountId(result);
                            break;
                        }
                        case 3: {
                            if (result != null) {
                                StatManager.handleType3Value(result);
                            } else {
                                Logger.logError(StringDecryptor.appKey(new byte[]{}, 218), StringDecryptor.appKey(new byte[]{}, 254));
                            }
                            break;
                        }
                        case 5: {
                            if (result != null) {
                                StatManager.handleType5Value(result);
                            } else {
                                Logger.logError(StringDecryptor.appKey(new byte[]{}, 5), StringDecryptor.appKey(new byte[]{}, 160));
                            }
                            break;
                        }
                    }
                }
                catch (Exception e) {
                    // Any exception from the query or the setters is logged here, and control
                    // still reaches the notify below, so a waiting caller is released early
                    // instead of sitting out the full timeout.
                    String string = StringDecryptor.appKey(new byte[]{}, 93) + e.toString();
                    Logger.logError(StringDecryptor.appKey(new byte[]{}, 54), string);
                }
                // Wake up the caller waiting in postEventAndWait
                Object object = StatManager.getLock();
                // The lock must be held to call notify. Since postEventAndWait holds it from
                // posting until wait releases it, this notify cannot run before the caller starts
                // waiting.
                synchronized (object) {
                    StatManager.getLock().notify();
                }
            }
        };
    }
    public static boolean isEnabled() {
        if (!enabled) {
            StatManager.loadEnabledFlag();
        }
        return enabled;
    }
    // Every 600 seconds, reports the lookup counters and resets them
    private void schedulePeriodicReport() {
        // The first run comes 600 s after scheduling, and each later run starts 600 s after the
        // previous one finishes. The pool is made once, because getInstance calls this only when
        // it creates the singleton.
        Executors.newScheduledThreadPool(1).scheduleWithFixedDelay(new Runnable(){

            @Override
            public void run() {
                // Skips the write when all twelve counters are zero, so idle periods send nothing.
                if (StatManager.getCount0Value() + StatManager.getCount0Null() + StatManager.getCount8Value() + StatManager.getCount8Null() + (StatManager.getCount1Value() + StatManager.getCount1Null() + StatManager.getCount9Value() + StatManager.getCount9Null()) + (StatManager.getCount2Value() + StatManager.getCount2Null() + StatManager.getCount10Value() + StatManager.getCount10Null()) > 0) {
                    // One row with three columns, one formatted string per identifier type, passed
                    // to the client as method 7.
                    ContentValues[] values = new ContentValues[]{new ContentValues()};
                    String result0 = StatManager.this.formatCounts(StatManager.getCount0Value(), StatManager.getCount0Null(), StatManager.getCount8Value(), StatManager.getCount8Null());
                    values[0].put(StringDecryptor.appKey(new byte[]{}, 31), result0);
                    String result1 = StatManager.this.formatCounts(StatManager.getCount1Value(), StatManager.getCount1Null(), StatManager.getCount9Value(), StatManager.getCount9Null());
                    values[0].put(StringDecryptor.decryptString(new byte[]{}, 201), result1);
                    String result2 = StatManager.this.formatCounts(StatManager.getCount2Value(), StatManager.getCount2Null(), StatManager.getCount10Value(), StatManager.getCount10Null());
                    values[0].put(StringDecryptor.decryptString(new byte[]{}, 31), result2);
                    StatManager.getCache().insertValues(7, StringDecryptor.decryptString(new byte[]{}, 105), values);
                    // Each setter returns its argument. The nested calls run innermost first and
                    // push 0 through, so six counters end at zero in one expression; the next line
                    // does the same for the other six.
                    StatManager.setCount0Value(StatManager.setCount0Null(StatManager.setCount1Value(StatManager.setCount1Null(StatManager.setCount2Value(StatManager.setCount2Null(0))))));
                    StatManager.setCount8Value(StatManager.setCount8Null(StatManager.setCount9Value(StatManager.setCount9Null(StatManager.setCount10Value(StatManager.setCount10Null(0))))));
                }
            }
        }, 600L, 600L, TimeUnit.SECONDS);
    }
    /**
     * Returns the cached id without a query and counts it. Otherwise it queries and waits up to 2
     * s, makes sure an observer will refresh the id later, then counts and returns whatever is
     * stored. That can be null after a timeout or a null result.
     */
    public String fetchDeviceId() {
        if (deviceId != null) {
            StatManager.incrementCounter(0, deviceId);
            return deviceId;
        }
        this.postEventAndWait(0, null);
        if (settingsObserver == null) {
            StatManager.registerObserver(appContext, 0, null);
        }
        StatManager.incrementCounter(0, deviceId);
        return deviceId;
    }
    /**
     * Queries on every call, with no cache check. After a timeout it returns whatever accountId
     * the last finished query left, which may be null.
     */
    public String fetchAccountId() {
        this.postEventAndWait(4, null);
        return accountId;
    }
    public String fetchOaid() {
        if (oaid != null) {
            StatManager.incrementCounter(1, oaid);
            return oaid;
        }
        // For method 1 this string is put in the bundle as the lookup parameter. The same kind of
        // constant is the param for the observer URI below.
        this.postEventAndWait(1, StringDecryptor.appKey(new byte[]{}, 239));
        if (keyObserver == null) {
            StatManager.registerObserver(appContext, 1, StringDecryptor.appKey(new byte[]{}, 184));
        }
        StatManager.incrementCounter(1, oaid);
        return oaid;
    }
    public static int setCount0Value(int count0Value) {
        StatManager.count0Value = count0Value;
        return count0Value;
    }
    public static int setCount10Null(int count10Null) {
        StatManager.count10Null = count10Null;
        return count10Null;
    }
    public static int setCount0Null(int count0Null) {
        StatManager.count0Null = count0Null;
        return count0Null;
    }
    public static int setCount8Null(int count8Null) {
        StatManager.count8Null = count8Null;
        return count8Null;
    }
    public static String setAccountId(String accountId) {
        StatManager.accountId = accountId;
        return accountId;
    }
    public static int setCount9Null(int count9Null) {
        StatManager.count9Null = count9Null;
        return count9Null;
    }
    public static int setCount1Value(int count1Value) {
        StatManager.count1Value = count1Value;
        return count1Value;
    }
    public static int setCount1Null(int count1Null) {
        StatManager.count1Null = count1Null;
        return count1Null;
    }
    public static int setCount9Value(int count9Value) {
        StatManager.count9Value = count9Value;
        return count9Value;
    }
    public static int setCount2Value(int count2Value) {
        StatManager.count2Value = count2Value;
        return count2Value;
    }
    public static int setCount2Null(int count2Null) {
        StatManager.count2Null = count2Null;
        return count2Null;
    }
    public static int setCount10Value(int count10Value) {
        StatManager.count10Value = count10Value;
        return count10Value;
    }
    public static String setOaid(String oaid) {
        StatManager.oaid = oaid;
        return oaid;
    }
    public static String setVaid(String vaid) {
        StatManager.vaid = vaid;
        return vaid;
    }
    // Counts non-null and null results per lookup type
    private static void incrementCounter(int type, String value) {
        switch (type) {
            case 0: {
                if (value == null) {
                    ++count0Null;
                    break;
                }
                ++count0Value;
                break;
            }
            case 1: {
                if (value == null) {
                    ++count1Null;
                    break;
                }
                ++count1Value;
                break;
            }
            case 2: {
                if (value == null) {
                    ++count2Null;
                    break;
                }
                ++count2Value;
                break;
            }
            case 8: {
                if (value == null) {
                    ++count8Null;
                    break;
                }
                ++count8Value;
                break;
            }
            case 9: {
                if (value == null) {
                    ++count9Null;
                    break;
                }
                ++count9Value;
                break;
            }
            case 10: {
                if (value == null) {
                    ++count10Null;
                    break;
                }
                ++count10Value;
                break;
            }
        }
    }
    public static int setCount8Value(int count8Value) {
        StatManager.count8Value = count8Value;
        return count8Value;
    }
    public static String setDeviceId(String deviceId) {
        StatManager.deviceId = deviceId;
        return deviceId;
    }
    public static String handleType3Value(String value) {
        return value;
    }
    public static String handleType5Value(String value) {
        return value;
    }
    /**
     * The first call needs a non-null context, or null is returned and nothing is created. Later
     * calls may pass null because appContext stays set. The application context is kept when
     * available, with the given context as fallback.
     */
    public static StatManager getInstance(Context context) {
        if (appContext == null) {
            if (context == null) {
                return null;
            }
            Context appCtx = context.getApplicationContext();
            appContext = appCtx != null ? appCtx : context;
        }
        if (instance == null) {
            // Double-checked locking: only the first thread to get in creates the instance and
            // schedules the report, so there is exactly one worker and one timer.
            synchronized (StatManager.class) {
                if (instance == null) {
                    instance = new StatManager();
                    instance.schedulePeriodicReport();
                }
            }
        }
        return instance;
    }
    /**
     * Returns 0 when the package is not installed, since versionCode keeps its start value after
     * the caught exception.
     */
    private static int getVersionCode(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        int versionCode = 0;
        try {
            versionCode = pm.getPackageInfo(StringDecryptor.appKey(new byte[]{}, 158), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    public static void recordEvent(int type, String value) {
        StatManager.incrementCounter(type, value);
    }
    /**
     * Joins the four counts with three constant separators. For example, (5, 1, 4, 2) gives 5,
     * separator, 1, separator, 4, separator, 2.
     */
    private String formatCounts(int first, int second, int third, int fourth) {
        return new StringBuffer().append(first).append(StringDecryptor.decryptString(new byte[]{}, 147)).append(second).append(StringDecryptor.decryptString(new byte[]{}, 77)).append(third).append(StringDecryptor.appKey(new byte[]{}, 136)).append(fourth).toString();
    }
    /**
     * Returns null while the enabled flag is false, even when given a valid context.
     */
    public static StatManager getInstanceIfEnabled(Context context) {
        if (!StatManager.isEnabled()) {
            return null;
        }
        return StatManager.getInstance(context);
    }
    /**
     * Does not block. The parameter goes into the bundle only for methods 1, 2 and 6; for any
     * other method the handler reads no value for it.
     */
    public void postEvent(int method, String pkg) {
        Message msg = workerHandler.obtainMessage();
        msg.what = 11;
        Bundle data = new Bundle();
        data.putInt(StringDecryptor.decryptString(new byte[]{}, 117), method);
        if (method == 1 || method == 2 || method == 6) {
            data.putString(StringDecryptor.appKey(new byte[]{}, 219), pkg);
        }
        msg.setData(data);
        workerHandler.sendMessage(msg);
    }
    // Reads a value through reflection; returns defValue on any failure
    private static String getSystemProperty(String key, String defValue) {
        Exception failure = null;
        Class clz = null;
        try {
            clz = Class.forName(StringDecryptor.decryptString(new byte[]{}, 35));
        }
        catch (Exception e) {
            // An Exception is kept so it can be logged below. Any other Throwable returns the
            // default at once, without logging.
            failure = e;
        }
        catch (Throwable t) {
            return defValue;
        }
        if (failure == null) {
            String method = StringDecryptor.appKey(new byte[]{}, 33);
            try {
                return (String)clz.getMethod(method, String.class, String.class).invoke(clz, key, StringDecryptor.appKey(new byte[]{}, 251));
            }
            catch (Exception e) {
                failure = e;
            }
            catch (Throwable t) {
                return defValue;
            }
        }
        // Reached only after a caught Exception, so failure is non-null here.
        String string = StringDecryptor.decryptString(new byte[]{}, 154);
        try {
            // Wrapped so that an error while logging cannot escape; the default is returned either
            // way.
            Logger.logError(string, StringDecryptor.decryptString(new byte[]{}, 4) + failure.getMessage());
        }
        catch (Throwable t) {
            // logging failures are ignored
        }
        return defValue;
    }
    /**
     * Synchronized so that two threads fetching at once cannot register two observers for one
     * method. Method 0 watches a fixed URI including its descendants; method 1 watches a URI
     * ending in param; method 2 watches a URI ending in this app's package name.
     */
    private static synchronized void registerObserver(Context context, int method, String param) {
        if (method != 0) {
            if (method != 1) {
                if (method == 2 && packageObserver == null) {
                    // The observer keeps the singleton. It is already set here, because the only
                    // callers are instance methods on it.
                    StatManager.packageObserver = new ChangeObserver(StatManager.instance, 2, param);
                    context.getContentResolver().registerContentObserver(Uri.parse(StringDecryptor.appKey(new byte[]{}, 73) + context.getPackageName()), false, StatManager.packageObserver);
                }
            } else if (keyObserver == null) {
                keyObserver = new ChangeObserver(StatManager.instance, 1, param);
                context.getContentResolver().registerContentObserver(Uri.parse(StringDecryptor.appKey(new byte[]{}, 111) + param), false, keyObserver);
            }
        } else if (settingsObserver == null) {
            settingsObserver = new ChangeObserver(StatManager.instance, 0, null);
            context.getContentResolver().registerContentObserver(Uri.parse(StringDecryptor.decryptString(new byte[]{}, 87)), true, settingsObserver);
        }
    }
    // Posts the request to the worker thread and waits up to 2 seconds for it
    private void postEventAndWait(int method, String param) {
        // Holding the lock across postEvent and wait keeps the handler's notify from coming before
        // the wait. wait releases the lock, so the handler can take it and notify.
        Object object = lock;
        synchronized (object) {
            this.postEvent(method, param);
            long time = SystemClock.uptimeMillis();
            try {
                // Returns on notify, on timeout after 2000 ms, or on interrupt. An interrupt is
                // only logged, and the thread's interrupt flag is not restored.
                lock.wait(2000L);
            }
            catch (InterruptedException e) {
                Logger.logError(StringDecryptor.appKey(new byte[]{}, 212), StringDecryptor.decryptString(new byte[]{}, 47));
            }
            time = SystemClock.uptimeMillis() - time;
            int timeout = 2000;
            // The wait is timed with uptimeMillis. For example, a notify after 150 ms gives 150,
            // which is not logged; no notify gives about 2000, which is logged as a timeout.
            if (time >= (long)timeout) {
                Logger.logInfo(StringDecryptor.appKey(new byte[]{}, 49), StringDecryptor.decryptString(new byte[]{}, 121));
            }
        }
    }
}
