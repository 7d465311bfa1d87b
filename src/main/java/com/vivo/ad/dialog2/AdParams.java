package com.vivo.ad.dialog2;

/** The app figures an ad dialog shows under the title: the rating and the downloads text. */
public class AdParams {
    private final float rating;
    private final String downloadStr;

    public AdParams(float rating, String downloadStr) {
        this.rating = rating;
        this.downloadStr = downloadStr;
    }

    public float getRating() {
        return rating;
    }

    public String getDownloadStr() {
        return downloadStr;
    }
}
