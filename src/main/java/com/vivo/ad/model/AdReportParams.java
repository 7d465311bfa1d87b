package com.vivo.ad.model;

/**
 * Values of an ad's report urls (the placeholders NetUtils.replacePlaceholders fills), kept per ad
 * token. Nothing in the SDK records them yet, so they read as unset (false / 0).
 */
public class AdReportParams {
    private final String token;
    private boolean flagEnabled;
    private long primaryValue;
    private long secondaryValue;
    private long auxiliaryValue;
    private long extraValue;

    public AdReportParams(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public boolean isFlagEnabled() {
        return flagEnabled;
    }

    public long getPrimaryValue() {
        return primaryValue;
    }

    public long getSecondaryValue() {
        return secondaryValue;
    }

    public long getAuxiliaryValue() {
        return auxiliaryValue;
    }

    public long getExtraValue() {
        return extraValue;
    }

    private double gestureX;
    private double gestureY;

    /** Where a gesture on the ad went (px), for the click report. */
    public void setGestureX(double gestureX) {
        this.gestureX = gestureX;
    }

    public void setGestureY(double gestureY) {
        this.gestureY = gestureY;
    }

    public double getGestureX() {
        return gestureX;
    }

    public double getGestureY() {
        return gestureY;
    }
}
