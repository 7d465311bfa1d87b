package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

/** Stand-in for the vendor channel reader of v1-signed APKs (outside the project): finds no channel. */
public class V1ChannelReader {
    public static ChannalInfo readChannel(File apk, String pkg) {
        return new ChannalInfo("", false, null);
    }
}
