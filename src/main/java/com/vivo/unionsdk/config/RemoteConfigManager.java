/*
 * Keeps server-supplied key/value settings in ConfigPreferences and downloads them again at most
 * once per configured interval. init must run before fetchConfig or getPref, because it creates
 * the preferences, the callback list and the main-thread handler. fetchConfig queues the caller's
 * callback, then either notifies at once from cached values or requests fresh ones. A successful
 * download is parsed by JsonDataParser, stored in the preferences and timestamped through
 * AppChecker. Each notification is posted to the main looper, runs every queued callback and then
 * empties the queue.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.AppChecker;
import com.vivo.unionsdk.ResourceText;
import com.vivo.unionsdk.core.AccountCookieManager;
import com.vivo.unionsdk.network.DataLoadCallback;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.LoadResult;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import app.core.codec.StringDecryptor;

public class RemoteConfigManager
{
    /**
     * Converts the interval, stored in minutes, to milliseconds; the default of 60 minutes gives
     * 60 × 60000 = 3,600,000 ms.
     */
    private static long minuteMillis = 60000L;
    private static long defaultIntervalMinutes = 60L;

    /**
     * Callbacks waiting for the next notification; a Vector, so each single add or clear call is
     * synchronized.
     */
    private List<UpdateCallback> callbacks;

    private Handler mainHandler;
    private Context context;
    private boolean fetching;
    private ConfigPreferences prefs;

    private RemoteConfigManager()
    {
    }

    public static RemoteConfigManager getInstance()
    {
        return Holder.getInstance();
    }

    /**
     * Holds the single instance, which is created when the JVM initializes Holder on the first
     * call to getInstance.
     */
    public static class Holder
    {
        private static final RemoteConfigManager instance = new RemoteConfigManager();

        public static RemoteConfigManager getInstance()
        {
            return instance;
        }
    }

    public void init(Context context)
    {
        // Stores the application context, so the singleton does not keep a reference to the
        // caller's activity context.
        this.context = context.getApplicationContext();
        this.prefs = new ConfigPreferences(this.context);
        this.callbacks = new Vector<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The second argument is the default returned when the key is absent.
     */
    public String getPref(String key, String value)
    {
        return prefs.getString(key, value);
    }

    public void fetchConfig(String packageName, UpdateCallback callback)
    {
        LOG.i(StringDecryptor.decode(new byte[]{}, 72), StringDecryptor.decode(new byte[]{}, 22) + packageName);

        // A null callback is skipped, and the call still runs the freshness check and any request
        // without queuing anything.
        if (null != callback)
        {
            //宽容处理可以为null
            callbacks.add(callback);
        }

        //先判断包名是否在立即生效列表中
        String filterString = prefs.getString(StringDecryptor.decryptString(new byte[]{}, 71), "");
        boolean isSetting = false;
        // Uses a substring test on the stored list, so any package name contained in it counts as
        // listed, even when it is only part of a longer entry. A null or empty package name never
        // matches.
        if (!TextUtils.isEmpty(packageName) && filterString.contains(packageName))
        {
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 254), StringDecryptor.decode(new byte[]{}, 105));
            //立即生效
            isSetting = true;
        }

        // Set to true when the last download is still within the interval, in which case cached
        // values are used and no request is made.
        boolean isInvalid = false;

        AppChecker appChecker = AppChecker.getInstance(this.context);
        //获取上次下载时间
        long lastDownloadTime = appChecker.getConfigUpdateTime();

        try
        {
            //默认1小时下载一次，可以通过服务端改
            long in = Integer.parseInt(prefs.getString(StringDecryptor.decryptString(new byte[]{}, 214), String.valueOf(defaultIntervalMinutes)));
            // A non-numeric stored interval makes parseInt throw, and the catch leaves isInvalid
            // false, so a request follows. Example: a download at time T with 60 minutes stored
            // stays fresh until T + 3,600,000 ms, while a last time of 0 always counts as stale.
            long min = in * minuteMillis;
            LOG.i(StringDecryptor.decode(new byte[]{}, 247), StringDecryptor.decode(new byte[]{}, 108) + min);
            LOG.i(StringDecryptor.decode(new byte[]{}, 19), StringDecryptor.decryptString(new byte[]{}, 38) + lastDownloadTime);
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 7), StringDecryptor.decode(new byte[]{}, 44) + System.currentTimeMillis());
            if (lastDownloadTime + min > System.currentTimeMillis())
            {
                isInvalid = true;
            }
        }
        catch (Exception e)
        {
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 3), StringDecryptor.decode(new byte[]{}, 127) + e);
        }

        //已经是1hour或设置了立即生效，直接回调
        if (isSetting || isInvalid)
        {
            //立即生效
            notifyCallbacks();
        }
        else
        {
            //然后拉新数据来更新或者不更新
            if (lastDownloadTime != 0)
            {
                // When an earlier download exists, the queued callbacks are notified from cached
                // values right away. If that posted run happens before the new download finishes,
                // it empties the queue and those callbacks are not called a second time.
                notifyCallbacks();
            }

            // With no earlier download, the queued callbacks wait until the request succeeds or
            // fails.
            requestConfig(packageName);
        }
    }

    private void notifyCallbacks()
    {
        // The posted run happens on the main looper whatever thread called this. Callbacks added
        // after the post but before it runs are also called and cleared.
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                for (UpdateCallback callback : callbacks)
                {
                    callback.onComplete();
                }

                callbacks.clear();
            }
        });
    }

    private void requestConfig(String packageName)
    {
        // Builds the request parameters: fixed pairs, the package name stored as given, even when
        // null, and on API 29 and later a value read from the preferences under a fixed key (empty
        // if absent). It also adds the last account from AccountCookieManager.
        Map<String, String> params = new HashMap<>();
        //宽容处理packageName为null时
        params.put(StringDecryptor.decryptString(new byte[]{}, 119), StringDecryptor.decryptString(new byte[]{}, 88));
        params.put(StringDecryptor.decryptString(new byte[]{}, 67), packageName);
        params.put(StringDecryptor.decode(new byte[]{}, 139), StringDecryptor.decode(new byte[]{}, 205));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            ConfigPreferences oaidPreferences = new ConfigPreferences(context);
            String oaid = oaidPreferences.getString(StringDecryptor.decode(new byte[]{}, 121), "");
            params.put(StringDecryptor.decode(new byte[]{}, 6), oaid);
        }

        AccountCookieManager accountCookieManager = AccountCookieManager.getInstance(context);
        String lastAccount = accountCookieManager.getLastAccount();
        params.put(StringDecryptor.decryptString(new byte[]{}, 111), lastAccount);

        // JsonDataParser parses the response before onDataLoadSucceeded receives it, so the result
        // data is the String map built there.
        DataLoader.load(ResourceText.CONFIG_URL, params, new DataLoadCallback()
        {
            @Override
            public void onDataLoadFailed(LoadError error)
            {
                LOG.i(StringDecryptor.decryptString(new byte[]{}, 182), StringDecryptor.decryptString(new byte[]{}, 73) + error.toString());

                // On failure the update time is left unchanged, so the next fetchConfig tries the
                // download again instead of waiting out the interval.
                notifyCallbacks();
                fetching = false;
            }

            @Override
            public void onDataLoadSucceeded(LoadResult result)
            {
                Map<String, String> cfgs = (Map<String, String>) result.getData();

                // A null map stores nothing, but the callbacks are still notified and the download
                // time is still recorded.
                if (null != cfgs)
                {
                    prefs.putAll(cfgs);
                }

                // The download time is recorded only on success and restarts the interval for
                // later fetchConfig calls.
                notifyCallbacks();

                //记录本次下载时间
                AppChecker.getInstance(context).setConfigUpdateTime(System.currentTimeMillis());
                fetching = false;
            }
        }, new JsonDataParser(context));
    }

    /**
     * Implemented by callers of fetchConfig. onComplete runs on the main thread and carries no
     * result, so callers read the values through getPref.
     */
    public interface UpdateCallback
    {
        void onComplete();
    }
}
