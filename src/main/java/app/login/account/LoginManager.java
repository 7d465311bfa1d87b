/*
 * Coordinates vivo account login through one shared instance. startLogin registers a VivoUnionSDK
 * account callback that forwards login, cancel and logout to the caller's listener and to the
 * callback field. addListener queues one-shot LoginResultListener objects. dispatchResult hands
 * them the current token, either at once when a stored flag is set or after a two-second delay.
 * agreePrivacy passes consent to the SDK at most once per instance, and only on a first run.
 */
package app.login.account;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import app.sdk.core.base.bus.event.listener.AccountListener;
import app.sdk.core.base.bus.event.listener.LoginResultListener;
import app.core.SdkManager;
import app.core.codec.StringDecryptor;
import app.util.LogUtils;
import app.util.SpStorage;
import app.util.TaskScheduler;

public class LoginManager {

    public static LoginManager instance;
    /**
     * Copy-on-write iteration works on a snapshot, which lets dispatchResult remove listeners
     * mid-loop without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<LoginResultListener> listeners = new CopyOnWriteArrayList<>();
    public AccountListener callback;
    public String token;
    public boolean privacyAgreed;
    public String channelInfo;

    public static LoginManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Static accessors used from the anonymous classes below to read the callback and token
     * fields.
     */
    public static AccountListener getCallback(LoginManager manager) {
        return manager.callback;
    }

    public static String getToken(LoginManager manager) {
        return manager.token;
    }

    public void setChannelInfo(String channelInfo) {
        this.channelInfo = channelInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void addListener(LoginResultListener listener) {
        // A listener already in the list is not added twice, but a dispatch is still scheduled.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }

        // With the stored flag false, dispatch runs 2000 ms later and reads the token then.
        // Example: two calls one second apart; the first delayed run notifies and removes both
        // listeners, and the second finds the list empty.
        boolean hasLogin = SpStorage.getBoolean(StringDecryptor.decode(new byte[]{}, 119), false);
        if (hasLogin) {
            this.dispatchResult(this.token);
        } else {
            TaskScheduler.postDelayed(new Runnable() {
                public void run() {
                    LoginManager.this.dispatchResult(LoginManager.getToken(LoginManager.this));
                }
            }, 2000L);
        }

    }

    public void agreePrivacy(Context context) {
        if (this.privacyAgreed) {
            LogUtils.debug(StringDecryptor.decode(new byte[]{}, 156), StringDecryptor.decode(new byte[]{}, 115));
        } else {
            boolean firstRun = SdkManager.instance().isFirstRun();
            LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 187), StringDecryptor.decode(new byte[]{}, 132) + firstRun);
            // When isFirstRun is false, privacyAgreed stays false and the SDK is not called, so a
            // later call checks again.
            if (firstRun) {
                LogUtils.debug(StringDecryptor.decode(new byte[]{}, 4), StringDecryptor.decode(new byte[]{}, 69));
                this.privacyAgreed = true;
                VivoUnionSDK.onPrivacyAgreed(context);
            }
        }

    }

    public void startLogin(final Activity activity, final AccountListener listener) {
        LogUtils.debug(StringDecryptor.decode(new byte[]{}, 132), StringDecryptor.decode(new byte[]{}, 116));
        // Each call registers a new callback that captures this call's listener. Every SDK event
        // goes first to that listener, then to the callback field, each skipped when null.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            public void onVivoAccountLogin(String openID, String username, String authToken) {
                LogUtils.debug(StringDecryptor.decode(new byte[]{}, 129), StringDecryptor.decode(new byte[]{}, 202) + username);
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.setUsername(username);
                accountInfo.setAuthToken(authToken);
                accountInfo.setOpenId(openID);
                LoginManager.asAccountInfo(accountInfo);
                if (listener != null) {
                    listener.onVivoAccountLogin(openID, username, authToken);
                }

                if (LoginManager.getCallback(LoginManager.this) != null) {
                    LoginManager.getCallback(LoginManager.this).onVivoAccountLogin(openID, username, authToken);
                }

            }

            public void onVivoAccountLoginCancel() {
                LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 229), StringDecryptor.decode(new byte[]{}, 23));
                if (listener != null) {
                    listener.onVivoAccountLoginCancel();
                }

                if (LoginManager.getCallback(LoginManager.this) != null) {
                    LoginManager.getCallback(LoginManager.this).onVivoAccountLoginCancel();
                }

            }

            public void onVivoAccountLogout(int retcode) {
                LogUtils.info(StringDecryptor.decode(new byte[]{}, 150), StringDecryptor.decode(new byte[]{}, 222) + retcode);
                if (listener != null) {
                    listener.onVivoAccountLogout(retcode);
                }

                if (LoginManager.getCallback(LoginManager.this) != null) {
                    LoginManager.getCallback(LoginManager.this).onVivoAccountLogout(retcode);
                }

            }
        });
    }

    public static AccountInfo asAccountInfo(AccountInfo info) {
        return info;
    }

    public void dispatchResult(String token) {
        this.token = token;
        // A null or empty token falls back to a stored string, or the empty default given here, so
        // listeners never receive null.
        if (this.token == null || this.token.isEmpty()) {
            this.token = SpStorage.getString(StringDecryptor.decode(new byte[]{}, 74), "");
        }

        CopyOnWriteArrayList<LoginResultListener> listeners = this.listeners;
        if (listeners != null) {
            Iterator iterator = listeners.iterator();

            while (iterator.hasNext()) {
                LoginResultListener listener = (LoginResultListener) iterator.next();
                if (listener != null) {
                    listener.onResult(this.token);
                }

                // Each listener is removed right after being notified, so one addListener call
                // yields at most one result for that listener.
                listeners.remove(listener);
            }

        }
    }
}
