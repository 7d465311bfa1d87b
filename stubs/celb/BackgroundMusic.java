package celb;

import android.content.Context;

/**
 * Stand-in for the game's background music player (the game that hosts this SDK layer; not part of
 * this project). It keeps whether the music plays.
 */
public class BackgroundMusic {
    private static BackgroundMusic instance;
    private boolean playing = true;

    public static synchronized BackgroundMusic getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundMusic();
        }
        return instance;
    }

    public void resumeBackgroundMusic() {
        playing = true;
    }

    public void pauseBackgroundMusic() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
