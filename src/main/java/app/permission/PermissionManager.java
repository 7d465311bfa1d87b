package app.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.renvatec.ProtocolDialogActivity;

import app.config.model2.AdConfig;

/**
 * The user's consent to the privacy protocol: kept across runs, asked for with ProtocolDialogActivity when the
 * game's main Activity comes up without it; the protocol screen records the answer here and tells the callback.
 */
public class PermissionManager {
    private static PermissionManager instance;
    private final Context appContext;
    private final SharedPreferences prefs;
    public Callback callback;

    public interface Callback {
        void onAgreed();

        void onRejected();
    }

    private PermissionManager(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences("privacy_protocol", Context.MODE_PRIVATE);
    }

    public static synchronized PermissionManager getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new PermissionManager(context);
        }
        return instance;
    }

    public boolean isGranted() {
        return prefs.getBoolean("granted", false);
    }

    public void setGranted() {
        prefs.edit().putBoolean("granted", true).apply();
    }

    public void clearGranted() {
        prefs.edit().putBoolean("granted", false).apply();
    }

    /** The callback hears the answer at once when the user has agreed before, else from the protocol screen. */
    public void request(Activity activity, Callback callback) {
        if (isGranted()) {
            if (callback != null) {
                callback.onAgreed();
            }
            return;
        }
        this.callback = callback;
        activity.startActivity(new Intent(activity, ProtocolDialogActivity.class));
    }

    /** Asks for consent over the game's main Activity each time it is created without it. */
    public static void init(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity.getClass().getName().equals(AdConfig.getInstance().getButtonText())) {
                    getInstance(activity).request(activity, null);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
