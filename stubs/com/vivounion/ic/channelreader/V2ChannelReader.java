package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

/** Stand-in for the vendor channel reader of v2-signed APKs (outside the project): finds no channel. */
public class V2ChannelReader {
    public static ChannalInfo readChannl(File apk, String pkg) {
        return new ChannalInfo("", false, null);
    }
}
