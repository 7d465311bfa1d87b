package com.vivo.unionsdk.ids;

import android.content.Context;

/** Locally stored device ids (the SDK's own id store). */
public class ConfigReader {
    private final Context context;

    public ConfigReader(Context context) {
        this.context = context;
    }

    public String getString(String key, String def) {
        return context.getSharedPreferences("unionsdk_ids", Context.MODE_PRIVATE).getString(key, def);
    }
}
