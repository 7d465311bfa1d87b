package com.vivo.ad.model;

import org.json.JSONObject;

/** The bid of an ad served through bidding: the token its network loads it with, and its price. */
public class BiddingInfo {
    private final JSONObject json;

    public BiddingInfo(JSONObject json) {
        this.json = json;
    }

    public String getToken() {
        return json.optString("token");
    }

    public int getPrice() {
        return json.optInt("price");
    }
}
