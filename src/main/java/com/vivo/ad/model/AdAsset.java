package com.vivo.ad.model;

import org.json.JSONObject;

/** One asset of an ad (a text or a timed part): content, count, duration; the views set its text. */
public class AdAsset {
    private String content;
    private final int count;
    private final int duration;
    private int displayLength;

    public AdAsset(JSONObject json) {
        content = json.optString("content");
        count = json.optInt("count");
        duration = json.optInt("duration");
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public int getDuration() {
        return duration;
    }

    public void setText(String text) {
        content = text;
    }

    public void setDisplayLength(int displayLength) {
        this.displayLength = displayLength;
    }

    public int getDisplayLength() {
        return displayLength;
    }
}
