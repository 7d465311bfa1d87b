package com.vivo.mobilead.player;

import com.vivo.ad.model.AdItem;

/** What a player reports of one play of an ad video (AdReportUtil.reportVideoPlay). */
public class VideoReportInfo {
    public int playStatus;
    public AdItem adItem;
    public String sourceAppend;
    public String token;
    public String requestId;
    public long playDuration;
    public int scene;
    public String extra;
}
