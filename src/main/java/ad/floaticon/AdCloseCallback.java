/*
 * When the ad's close listener fires, drops that ad's cached view and bean from the shared manager
 * maps by id, then has the manager stop video playback; any throwable is swallowed.
 */
package ad.floaticon;

import ad.manager.AdInfo;

public class AdCloseCallback implements AdInfo.OnCloseListener {
    public final NativeLoadListener listener;

    public AdCloseCallback(NativeLoadListener nativeLoadListener) {
        this.listener = nativeLoadListener;
    }

    @Override
    public void onClose() {
        try {
            this.listener.manager.mNativeViews.remove(this.listener.adInfo.getId());
            this.listener.manager.mNativeBeans.remove(this.listener.adInfo.getId());
            this.listener.manager.closeMsg(this.listener.adInfo);
        } catch (Throwable th) {
        }
    }
}
