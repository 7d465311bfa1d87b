package com.vivounion.ic.channelreader;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;

/** Stand-in for the vendor library's server channel lookup (outside the project): the server gives no channel. */
public class NetChannelReader {
    public static void getChannelInfo(Context context, String pkg, ChannelInfoCallback callback) {
        callback.onReadResult("");
    }
}
