/*
 * Plays a video ad in a full-size VideoView and passes its playback events to a MediaListener.
 * setVideoUrl must come before start(). Prepare, completion and error come from VideoView
 * callbacks, while start and pause are reported by the methods here. Every callback checks for a
 * listener, so the view also works without one.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** The video of a native video ad (the response gives it the url), with its playback told to a MediaListener. */
public class NativeVideoView extends FrameLayout {
    private final VideoView videoView;
    private MediaListener mediaListener;
    private boolean started;

    public NativeVideoView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Being prepared for playback is reported as onVideoCached.
        videoView.setOnPreparedListener(mp -> {
            if (mediaListener != null) {
                mediaListener.onVideoCached();
            }
        });
        videoView.setOnCompletionListener(mp -> {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (mediaListener != null) {
                // The VideoView error code becomes the error code, and the extra code is put into
                // the message, for example "video error -1004".
                mediaListener.onVideoError(new VivoAdError(what, "video error " + extra));
            }
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own and does not then call the completion listener.
            return true;
        });
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setVideoUrl(String url) {
        // A null or empty url is ignored, and any earlier source stays set.
        if (!TextUtils.isEmpty(url)) {
            videoView.setVideoURI(Uri.parse(url));
        }
    }

    public void start() {
        videoView.start();
        if (mediaListener != null) {
            // Only the first start() is reported as onVideoStart; every later call is reported as
            // onVideoPlay. The started flag is never reset, not even by release().
            if (started) {
                mediaListener.onVideoPlay();
            } else {
                mediaListener.onVideoStart();
            }
        }
        started = true;
    }

    public void pause() {
        // onVideoPause is reported even if the video was not playing.
        videoView.pause();
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    public void release() {
        videoView.stopPlayback();
    }
}
