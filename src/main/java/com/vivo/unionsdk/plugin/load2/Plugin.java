package com.vivo.unionsdk.plugin.load2;

import android.content.Context;

/** A host-declared plugin class, made by name and given the app context. */
public interface Plugin {
    void init(Context context);
}
