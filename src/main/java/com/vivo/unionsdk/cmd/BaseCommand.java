package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A command to the account service app: a key (the command's name) and JSON arguments. */
public class BaseCommand {
    protected final HashMap<String, String> params = new HashMap<>();

    protected void put(String key, String value) {
        params.put(key, value);
    }

    protected void putAll(Map<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
    }

    public String getCommandKey() {
        return getClass().getSimpleName();
    }

    public String getJsonArg() {
        return new JSONObject(params).toString();
    }

    @Override
    public String toString() {
        return getCommandKey() + getJsonArg();
    }
}
