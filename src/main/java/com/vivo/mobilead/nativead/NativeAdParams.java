/*
 * Holds one ad position id; the private constructor means outside code gets instances only through
 * Builder, whose build() copies the id unchecked, null included, into a new immutable object.
 */
package com.vivo.mobilead.nativead;

/** What a native ad load asks for: the ad position. */
public class NativeAdParams {
    private final String positionId;

    private NativeAdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public NativeAdParams build() {
            return new NativeAdParams(positionId);
        }
    }
}
