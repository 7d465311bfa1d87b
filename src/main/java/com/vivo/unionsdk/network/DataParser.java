package com.vivo.unionsdk.network;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns a server's JSON answer into a {@link LoadResult}. */
public abstract class DataParser {
    public abstract LoadResult parseData(JSONObject json) throws JSONException;

    public boolean ignorResultCodeCheck() {
        return false;
    }
}
