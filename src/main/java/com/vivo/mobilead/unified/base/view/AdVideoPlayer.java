/*
 * Plays an ad template's video with a MediaPlayer drawn on a TextureView, taking the url from
 * videoId. prepare opens it asynchronously, play and resume start it once prepared, and the
 * progress tick, posted on a main-looper handler, reports the position every second while playing.
 * Pause, completion, errors and release all go through stopCounting, which ends the ticks and adds
 * the running stretch to the played time. lastPosition survives release, so a later play reopens
 * the video and seeks back to it, and autoPlay doubles as a pending-start request that onPrepared
 * honours.
 */
package com.vivo.mobilead.unified.base.view;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.graphics.SurfaceTexture;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.player.VideoPlayerListener;

/**
 * The video player widget of an ad template: plays the ad's video (its id is the url) on a texture
 * view, tells its listener prepared / start / progress each second / pause / resume / completion /
 * stop / errors, and counts the time actually played.
 */
public class AdVideoPlayer extends NativeViewBase {
    private static final long PROGRESS_INTERVAL_MS = 1000L;

    private final TextureView textureView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private VideoPlayerListener listener;
    private String videoId;
    private String coverUrl;
    private String materialId;
    private String requestId;
    private boolean autoPlay;
    private boolean looping;
    private boolean muted;
    private boolean showProgressBar = true;
    private boolean prepared;
    private boolean playing;
    /**
     * Position in ms from the last tick, seek or release while playing; onPrepared seeks to it
     * when it is above 0.
     */
    private long lastPosition;
    private long playedDuration;
    private long playStartedAt;

    /**
     * Reschedules itself every PROGRESS_INTERVAL_MS while playing; once playing turns false or the
     * player is gone it stops posting, and stopCounting also removes any pending tick.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (player != null && playing) {
                lastPosition = player.getCurrentPosition();
                if (listener != null) {
                    listener.onVideoProgress(lastPosition, player.getDuration());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public AdVideoPlayer(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        textureView = new TextureView(context.forViewConstruction());
        __mNative = textureView;
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The surface may appear after prepare ran, so it is attached here; prepare
                // attaches it directly when it is already available.
                if (player != null) {
                    player.setSurface(new Surface(surface));
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    public void setPlayerListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setShowProgressBar(boolean show) {
        this.showProgressBar = show;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setMute(boolean muted) {
        this.muted = muted;
        if (player != null) {
            // Both channels get the same volume; prepare calls this again so a mute set before the
            // player existed still applies.
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    /** Opens the video; it starts once prepared when auto play is on or play() was asked. */
    public void prepare() {
        // Does nothing while a player exists or with no url, so repeated play calls cannot open a
        // second player.
        if (player != null || videoId == null || videoId.isEmpty()) {
            return;
        }
        prepared = false;
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // After a release this brings the video back to where it stopped, e.g. a player
                // released at 12000 ms reopens and seeks to 12000.
                if (lastPosition > 0) {
                    mp.seekTo((int) lastPosition);
                }
                if (listener != null) {
                    listener.onVideoPrepared();
                }
                if (autoPlay) {
                    play();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopCounting();
                if (listener != null) {
                    listener.onVideoCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopCounting();
                if (listener != null) {
                    listener.onVideoError(what, extra, "");
                }
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(videoId);
            player.setLooping(looping);
            setMute(muted);
            if (textureView.isAvailable()) {
                player.setSurface(new Surface(textureView.getSurfaceTexture()));
            }
            player.prepareAsync();
        } catch (Exception e) {
            // Releasing and clearing the player on a setup failure lets a later prepare try again
            // instead of being blocked by the guard.
            player.release();
            player = null;
            if (listener != null) {
                listener.onVideoError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, String.valueOf(e.getMessage()));
            }
        }
    }

    public void play() {
        if (player == null) {
            // With no player, play only records the wish to start and opens the video; onPrepared
            // then calls play again.
            autoPlay = true;
            prepare();
            return;
        }
        // Before preparing finishes the start is deferred through autoPlay; while already playing
        // nothing is restarted.
        if (!prepared || playing) {
            autoPlay = true;
            return;
        }
        player.start();
        playing = true;
        playStartedAt = System.currentTimeMillis();
        if (listener != null) {
            listener.onVideoStart();
        }
        handler.postDelayed(progressTick, PROGRESS_INTERVAL_MS);
    }

    public void pause() {
        if (player != null && playing) {
            player.pause();
            // Called after the player's pause so the played time stops growing and no tick fires
            // while paused.
            stopCounting();
            if (listener != null) {
                listener.onVideoPause();
            }
        }
    }

    /** Goes on playing; a released player opens the video again where it stopped. */
    public void resume() {
        // A released player is reopened through play, and onPrepared seeks to lastPosition; this
        // path reports onVideoStart, not onVideoResume.
        if (player == null) {
            play();
            return;
        }
        // While still preparing, resume does nothing and leaves any pending autoPlay as it is.
        if (prepared && !playing) {
            player.start();
            playing = true;
            playStartedAt = System.currentTimeMillis();
            if (listener != null) {
                listener.onVideoResume();
            }
            handler.postDelayed(progressTick, PROGRESS_INTERVAL_MS);
        }
    }

    public void seekTo(long position) {
        // The position is kept even without a prepared player, so the next prepare seeks there.
        lastPosition = position;
        if (player != null && prepared) {
            player.seekTo((int) position);
        }
    }

    /** Stops and frees the player; the listener hears the stop. */
    public void release() {
        if (player == null) {
            return;
        }
        // Only a playing video updates lastPosition here; a paused one keeps the value from its
        // last tick or seek.
        if (playing) {
            lastPosition = player.getCurrentPosition();
        }
        // Counting stops before the player is freed so the running stretch is added and no tick
        // touches the released player.
        stopCounting();
        player.release();
        player = null;
        prepared = false;
        if (listener != null) {
            listener.onVideoStopped();
        }
    }

    /** The video began showing frames (the screen's start report is made). */
    public void onPlayStart() {
        textureView.setAlpha(1f);
    }

    /** After an error: the video area stays black. */
    public void showErrorState() {
        textureView.setAlpha(0f);
    }

    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : (int) lastPosition;
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    /** Where the video was when it last reported or stopped (ms). */
    public long getLastPosition() {
        return lastPosition;
    }

    /** Time the video has played, ms. */
    public long getPlayedDuration() {
        // Includes the running stretch, e.g. 3000 ms played before a pause plus 1500 ms since
        // resuming gives 4500.
        return playedDuration + (playing ? System.currentTimeMillis() - playStartedAt : 0L);
    }

    private void stopCounting() {
        // Guarded by playing, so pause followed by release adds each stretch only once.
        if (playing) {
            playedDuration += System.currentTimeMillis() - playStartedAt;
            playing = false;
        }
        handler.removeCallbacks(progressTick);
    }

    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AdVideoPlayer(context, viewCache);
        }
    }
}
