package com.vivo.mobilead.model;

/** The ad config as AdObjectParser names it: the same thing as AdObject. */
public class AdConfig extends AdObject {

    public AdConfig(org.json.JSONObject items) {
        super(items);
    }
}
