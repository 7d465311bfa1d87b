/*
 * Stores a cookie string encrypted under an account name and later writes that account's cookies
 * back into the WebView cookie store. getInstance records the application context in a static
 * field that saveAccount, syncCookies and getLastAccount all read, so it must be called before any
 * of them, and each call replaces the stored context. saveAccount encrypts the cookies and marks
 * the account as the last one used. syncCookies resolves the account, falling back to that last
 * account, then decrypts, parses and installs its cookies.
 */
package com.vivo.unionsdk.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.info.RequestParams;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.core.codec.StringDecryptor;

public class AccountCookieManager {
    private static Context appContext;

    private AccountCookieManager() {
    }

    public static AccountCookieManager getInstance(Context context) {
        appContext = context.getApplicationContext();
        return InstanceHolder.getInstance();
    }

    // Splits a stored cookie string into name/value pairs; malformed pairs are skipped.
    private static Map<String, String> parseCookies(String cookieStr) {
        Map<String, String> cookies = new HashMap<>();
        if (TextUtils.isEmpty(cookieStr)) {
            return cookies;
        }
        // Blank pieces from consecutive separators are skipped here before each piece is split
        // into name and value.
        for (String pair : cookieStr.split(StringDecryptor.decode(new byte[0], 42))) {
            if (!TextUtils.isEmpty(pair)) {
                String[] parts = pair.split(StringDecryptor.decryptString(new byte[0], 234));
                if (parts.length == 2) {
                    // Names are trimmed but values are kept as stored; if a name repeats, the
                    // later pair overwrites the earlier one in the map.
                    cookies.put(parts[0].trim(), parts[1]);
                }
            }
        }
        return cookies;
    }

    /**
     * Returns true only when the account and cookie string are both non-empty, no exception is
     * thrown and encrypt reports success; a null requestParams yields false. The last account is
     * updated even if encrypt returns false, but not if encrypt throws.
     */
    public boolean saveAccount(RequestParams requestParams, String cookieStr) {
        boolean success = false;
        String account = requestParams != null ? requestParams.resolveValue() : null;
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(cookieStr)) {
            try {
                boolean encrypted = CookieEncryptUtil.encrypt(appContext, account, cookieStr);
                CookieEncryptUtil.updateLastAccount(appContext, account);
                success = encrypted;
            } catch (Exception e) {
                String errorMsg = StringDecryptor.decode(new byte[0], 221) + e.toString();
                LOG.i(StringDecryptor.decryptString(new byte[0], 12), errorMsg);
            }
        }
        return success;
    }

    // Restores the stored cookies of the current account into the WebView; the callback is always notified.
    public void syncCookies(SyncCallback callback) {
        String account;
        if (callback == null) {
            return;
        }
        String accountVia = StringDecryptor.decryptString(new byte[0], 238);
        RequestParams requestParams = CookieHelper.parsePluginInfo(accountVia);
        // The account comes from the plugin info; only when that is present but resolves empty
        // does the code fall back to the saved last account and announce it to AccountManager.
        if (requestParams != null) {
            account = requestParams.resolveValue();
            if (TextUtils.isEmpty(account)) {
                account = CookieEncryptUtil.getLastAccount(appContext);
                String msg = StringDecryptor.decryptString(new byte[0], 64) + account;
                LOG.i(StringDecryptor.decryptString(new byte[0], 242), msg);
                AccountManager.getInstance().notifyAccountName(account);
            }
        } else {
            account = null;
        }
        // Without an account the WebView is left untouched and the callback is notified before
        // returning.
        if (TextUtils.isEmpty(account)) {
            String msg2 = StringDecryptor.decryptString(new byte[0], 52);
            LOG.i(msg2, StringDecryptor.decryptString(new byte[0], 235));
            callback.onFinished();
            return;
        }

        try {
            String cookieStr = CookieEncryptUtil.decrypt(appContext, account);
            // An empty decrypted string skips cookie installation, but the finally block still
            // notifies the callback.
            if (!TextUtils.isEmpty(cookieStr)) {
                CookieManager.getInstance().setAcceptCookie(true);

                Map<String, String> cookies = parseCookies(cookieStr);
                Iterator<Map.Entry<String, String>> iterator = cookies.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    // Every parsed pair is rebuilt as name, separator, value and set against the
                    // same single URL; HashMap iteration order decides the order they are set.
                    CookieManager.getInstance().setCookie(StringDecryptor.decryptString(new byte[0], 189), entry.getKey() + StringDecryptor.decode(new byte[0], 229) + entry.getValue());
                }
                // flush exists only from API 21, so on older releases the cookies are set but not
                // explicitly persisted here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().flush();
                }
            }
        } catch (Exception e) {
            String LTAG = StringDecryptor.decode(new byte[0], 171);
            String errorMsg = StringDecryptor.decode(new byte[0], 178) + e.toString();
            LOG.e(LTAG, errorMsg);
        } finally {
            callback.onFinished();
        }
    }

    /**
     * Relies on the context stored by getInstance; calling this first leaves appContext null.
     */
    public String getLastAccount() {
        return CookieEncryptUtil.getLastAccount(appContext);
    }

    /**
     * The holder class is initialised on its first use, so the single instance is created lazily
     * and JVM class initialisation makes that creation thread-safe.
     */
    public static final class InstanceHolder {
        private static final AccountCookieManager INSTANCE = new AccountCookieManager();

        public static AccountCookieManager getInstance() {
            return INSTANCE;
        }
    }

}
