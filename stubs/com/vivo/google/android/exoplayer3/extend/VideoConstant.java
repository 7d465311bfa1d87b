package com.vivo.google.android.exoplayer3.extend;

/**
 * Stand-in for the constants of the vendor's repackaged media-player library (not served by any
 * registry; not part of this app): the player types, of which the ad player names EXO.
 */
public class VideoConstant {

    public enum PlayerType {
        EXO
    }
}
