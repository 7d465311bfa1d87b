package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

/**
 * Stand-in for the vendor channel-reader library (outside the project; it reads a channel id the maker's
 * packaging writes into the APK). The packaging format is not known here: no channel is found in any APK.
 */
public class ChannelReaderUtil {
    public static int getMode(File apk, String pkg) {
        return 0;
    }

    public static ChannalInfo readChannel(File apk, String pkg) {
        return new ChannalInfo("", false, null);
    }
}
