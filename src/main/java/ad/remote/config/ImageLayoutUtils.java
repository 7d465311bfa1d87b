/*
 * Holds two stored host digests and an image width as static state shared by all callers. Host
 * checks hash the given host with DigestUtil and compare the hex result against either stored
 * value. A one-shot layout listener measures an ad container, converts its width through
 * DensityUtil2 and saves it both in maxImageWidth and through AdTimer.
 */
package ad.remote.config;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import app.core.codec.StringDecryptor;
import ad.manager.AdManager3;
import app.ui.toast.DensityUtil2;
import app.util.AdTimer;
import app.util.DigestUtil;

public class ImageLayoutUtils {
    public static String primaryHost = "";
    public static String secondaryHost = "";
    /**
     * Stays at this default until waitForWidth's listener overwrites it after the container's
     * first layout.
     */
    public static int maxImageWidth = 320;

    public static boolean isMatchingHost(String host) {
        // A null or empty host returns false before any hashing; otherwise matching either stored
        // digest is enough.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String encodedHost = DigestUtil.digestHex(host);
        return primaryHost.equals(encodedHost) || secondaryHost.equals(encodedHost);
    }

    // Stores the container width once it has been laid out
    public static void waitForWidth(final View adContainer) {
        ViewTreeObserver vto = adContainer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener before reading the width means the value is measured and
                // saved only once, not on every later layout pass.
                adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                maxImageWidth = DensityUtil2.convertWidth(AdManager3.getSharedInstance().getCurrentActivity(), adContainer.getWidth());
                AdTimer.putInt(StringDecryptor.decryptString(new byte[]{}, 132), StringDecryptor.decryptString(new byte[]{}, 145), maxImageWidth);
            }
        });
    }

}
