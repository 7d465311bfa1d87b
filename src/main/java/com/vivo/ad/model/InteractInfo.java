/*
 * Wraps the page's JSON; getUrl reads the "url" key and gives an empty string when it is missing.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** An interactive ad's page. */
public class InteractInfo {
    private final JSONObject json;

    public InteractInfo(JSONObject json) {
        this.json = json;
    }

    public String getUrl() {
        return json.optString("url");
    }
}
