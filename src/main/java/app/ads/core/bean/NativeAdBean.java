package app.ads.core.bean;

import android.content.Context;
import android.view.View;

import com.vivo.ad.nativead.NativeResponse;

import ad.view.AdBaseView;
import ad.manager.AdInfo;

/**
 * The native material as the vendor native-ad loader builds it: {@link AdBaseView} with the vendor's
 * response it came from, its video view (video ads) and the callback that registers the host's view.
 */
public class NativeAdBean extends AdBaseView {
    /** The view type of a video ad. */
    public static final String VIEW_TYPE_VIDEO = "video";
    private NativeResponse response;
    private View videoView;
    private AdViewCallbacks.RegisterListener registerListener;
    private VideoAdListener videoAdListener;

    public NativeAdBean(Context context, AdInfo adInfo) {
        super(adInfo);
    }

    public void bindResponse(NativeResponse response) {
        this.response = response;
    }

    public Object getResponse() {
        return response;
    }

    public String getViewType() {
        return videoView != null ? VIEW_TYPE_VIDEO : "";
    }

    public View getVideoView() {
        return videoView;
    }

    public void setVideoView(View videoView) {
        this.videoView = videoView;
    }

    public void setRegisterListener(AdViewCallbacks.RegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    /** The listener of the host's video player; null while the host has none. */
    public VideoAdListener getVideoAdListener() {
        return videoAdListener;
    }

    public void setVideoAdListener(VideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    public interface VideoAdListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoAdError(int code, String msg);

        void onVideoAdComplete();
    }
}
