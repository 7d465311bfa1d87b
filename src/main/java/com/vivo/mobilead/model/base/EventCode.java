package com.vivo.mobilead.model.base;

/** The event a queued ad request reports (its code). */
public class EventCode {
    private final int code;

    public EventCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
