/*
 * A command from the service app, identified by an int id and carrying string parameters parsed
 * from a JSON message. Subclasses carry out the command in doExec.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/** A command from the service app, by id; its JSON message gives the params. */
public abstract class Callback {
    private final int commandId;
    private final HashMap<String, String> params = new HashMap<>();

    public Callback(int commandId) {
        this.commandId = commandId;
    }

    public int getCommandId() {
        return commandId;
    }

    void parse(String message) {
        // Cleared first, so a message that fails to parse leaves no parameters, not the previous
        // ones.
        params.clear();
        try {
            JSONObject json = new JSONObject(message);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns numbers, booleans and nested JSON into their string form.
                params.put(key, json.optString(key));
            }
        } catch (Exception ignored) {
        }
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public abstract void doExec(Context context, boolean allowed);
}
