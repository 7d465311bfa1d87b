package com.vivo.mobilead.model.constant;

/** The ad events the SDK reports. */
public enum EventCode {
    EXPOSURE,
    CLICK,
    PLAY_START,
    PLAY_COMPLETE
}
