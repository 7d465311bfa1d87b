/*
 * Wraps one NativeAdManager behind a lazily created static instance and forwards each call to it
 * inside a try block. If the manager fails to build or a call throws, the proxy returns false,
 * null or nothing instead of passing the error on.
 */
package ad.manager;

import app.util.LogUtils;
import ad.common.AdConstants;
import ad.nativeads.NativeAdManager;
import app.core.codec.StringDecryptor;

public class NativeAdProxy {

    public NativeAdManager nativeAdService = null;
    public static String TAG = "NativeDispachProxy";
    /**
     * Created by the first getInstance call and reused after that.
     */
    public static NativeAdProxy instance;

    /**
     * An exception here is printed and leaves nativeAdService null, so every later call does
     * nothing and returns its default.
     */
    public NativeAdProxy() {
        try {
            nativeAdService = new NativeAdManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static NativeAdProxy getInstance() {
        if (instance == null) {
            instance = new NativeAdProxy();
        }
        return instance;
    }

    /**
     * Any Throwable from the manager becomes false, the same result as having no manager.
     */
    public boolean openEmbeddedAd(AdConstants adConstants, AdViewHost adViewHost) {
        if (nativeAdService != null) {
            try {
                return nativeAdService.openEmbeddedAd(adConstants, adViewHost);
            } catch (Throwable t) {
                return false;
            }
        }
        return false;
    }

    public boolean closeEmbeddedAd(AdInfo adInfo) {
        if (nativeAdService != null) {
            try {
                return nativeAdService.closeEmbeddedAd(adInfo);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Errors from the manager are dropped silently here, while closeNativeAdById prints them.
     */
    public void closeNativeAd(String nativeAdId) {
        if (nativeAdService != null) {
            try {
                nativeAdService.closeNativeAD(nativeAdId);
            } catch (Throwable t) {
            }
        }
    }

    public void closeNativeAdById(int adId) {
        if (nativeAdService != null) {
            try {
                nativeAdService.closeNativeAdById(adId);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public Object getNativeDataById(int adId) {
        if (nativeAdService != null) {
            try {
                return nativeAdService.getNativeDataById(adId);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return null;
    }

    public void putNativeData(int adId, Object data) {
        if (nativeAdService != null) {
            try {
                nativeAdService.putNativeData(adId, data);
            } catch (Throwable t) {
            }
        }
    }

    public void removeNativeData(int adId) {
        LogUtils.debug(TAG, StringDecryptor.decode(new byte[]{}, 83));
        if (nativeAdService != null) {
            try {
                nativeAdService.removeNativeData(adId);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Returns false in every case; the manager's outcome is not read, and a failure is logged with
     * its message.
     */
    public boolean dispatchNativeAd(AdInfo adInfo, AdViewHost host) {
        if (nativeAdService != null) {
            try {
                nativeAdService.dispatchNativeAd(adInfo, host);
            } catch (Throwable t) {
                LogUtils.debug(TAG, StringDecryptor.decode(new byte[]{}, 72) + t.getMessage());
                t.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Forwards adId to eventCallBack with the fixed value 1 and a null third argument.
     */
    public void sendNativeEvent(int adId) {
        if (nativeAdService != null) {
            try {
                nativeAdService.eventCallBack(adId, 1, null);
            } catch (Throwable t) {
            }
        }
    }
}
