package com.vivo.mobilead.player;

/** Hears an ad video player: prepared, started, progress (ms), paused/resumed, completed, stopped, errors. */
public interface VideoPlayerListener {
    void onVideoPrepared();

    void onVideoStart();

    void onVideoProgress(long position, long totalTime);

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onVideoStopped();

    /** The player's state changed (0 = idle). */
    void onStateChanged(int state);

    void onVideoError(int major, int minor, String message);
}
