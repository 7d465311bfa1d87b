/*
 * Passes a bean's register request on to NativeAdManager.registerView, combining the holder's root
 * view and layout params from the call with the manager, AdInfo and bean fixed at construction.
 */
package ad.floaticon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import app.ads.core.bean.AdViewCallbacks;
import app.ads.core.bean.NativeAdBean;
import app.ads.core.bean.NativeAdViewHolder;
import ad.manager.AdInfo;

public class RegisterViewCallback implements AdViewCallbacks.RegisterListener {
    public final NativeLoadListener listener;
    public final NativeAdBean baseView;

    public RegisterViewCallback(NativeLoadListener nativeLoadListener, NativeAdBean nativeBean) {
        this.listener = nativeLoadListener;
        this.baseView = nativeBean;
    }

    //加载广告具体视图
    @Override
    public void onRegister(NativeAdViewHolder viewHolder, List<View> list,
                           FrameLayout.LayoutParams layoutParams) {

        NativeAdManager nativeAdManager = listener.manager;
        // The holder's view is cast to ViewGroup, so a plain View throws ClassCastException here.
        ViewGroup viewGroup = (ViewGroup) viewHolder.getView();
        List<View> list1 = list;
        AdInfo adInfo = listener.adInfo;
        FrameLayout.LayoutParams layoutParams2 = layoutParams;
        NativeAdBean nativeBean = this.baseView;

        nativeAdManager.registerView(viewGroup, list1, adInfo, layoutParams2, nativeBean);
    }
}
