package com.vivo.mobilead.unified.base;

/** What an ad load asks for: the ad position, how long to wait, and a splash ad's orientation. */
public class AdParams {
    private final String positionId;
    private final int fetchTimeout;
    private final int splashOrientation;

    private AdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.fetchTimeout = builder.fetchTimeout;
        this.splashOrientation = builder.splashOrientation;
    }

    public String getPositionId() {
        return positionId;
    }

    /** Milliseconds a load may take before it fails (0: no limit of its own). */
    public int getFetchTimeout() {
        return fetchTimeout;
    }

    /** 1 = portrait, 2 = landscape. */
    public int getSplashOrientation() {
        return splashOrientation;
    }

    /** The source tag the ad's reports carry; none set here. */
    public String getSourceAppend() {
        return null;
    }

    /** Width (dp) of a native express ad; -1 = not set. */
    public int getNativeExpressWidth() {
        return -1;
    }

    /** How a video ad plays (0 = the default). */
    public int getVideoPolicy() {
        return 0;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout;
        private int splashOrientation = 1;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
