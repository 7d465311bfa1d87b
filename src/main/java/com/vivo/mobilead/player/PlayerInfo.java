package com.vivo.mobilead.player;

/** The state of the video player an ad dialog opens over; the dialog only carries it. */
public class PlayerInfo {
}
