/*
 * Holds a broadcast's integer type and string key, built either directly or by reading two extras
 * from an Intent.
 */
package com.vivo.mobilead.util.broadcast;

import android.content.Intent;

import app.core.codec.StringDecryptor;

public class BroadcastEvent {
    public String key;
    public int type;

    public BroadcastEvent(int type, String key) {
        this.type = type;
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    /**
     * A null intent leaves type 0 and key null, and a missing extra gives the same defaults.
     */
    public BroadcastEvent(Intent intent) {
        if (intent != null) {
            type = intent.getIntExtra(StringDecryptor.decodeString(new byte[]{}, 253), 0);
            key = intent.getStringExtra(StringDecryptor.decodeString(new byte[]{}, 187));
        }
    }
}
