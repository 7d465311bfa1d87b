package ad.vivo.init;

import android.app.Application;

import com.vivo.mobilead.manager.AdManager2;

import app.util.LogUtils;

/**
 * Starts the vendor ad SDK for the game's ad layer once, with the app id of the ad config, keeps when
 * it started and tells the one waiting callback (the ad manager loads its queued ads then).
 */
public class VivoAdInitManager {
    private static final String TAG = "VivoAdInitManager";
    private static final VivoAdInitManager INSTANCE = new VivoAdInitManager();
    private boolean initSuccess;
    private long initTime;
    private String appId;
    private InitCallback2 initCallback;

    public static VivoAdInitManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId) {
        if (initSuccess) {
            return;
        }
        this.appId = appId;
        try {
            // the SDK's start from the bootstrap already holds the app; else start it here
            if (AdManager2.getInstance().getContext() == null) {
                AdManager2.getInstance().init(application);
            }
        } catch (RuntimeException e) {
            LogUtils.info(TAG, "ad sdk init failed: " + e);
            return;
        }
        initTime = System.currentTimeMillis();
        initSuccess = true;
        if (initCallback != null) {
            initCallback.onSuccess();
        }
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /** When the SDK started (ms), 0 before. */
    public long getInitTime() {
        return initTime;
    }

    public String getAppId() {
        return appId;
    }

    public void setInitCallback(InitCallback2 callback) {
        this.initCallback = callback;
    }

    public interface InitCallback2 {
        void onSuccess();
    }
}
