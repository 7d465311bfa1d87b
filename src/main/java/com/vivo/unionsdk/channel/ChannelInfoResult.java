/*
 * The server's answer on a channel id: the channel info, a validity flag, and success when
 * LoadResult's code is 200.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.network.LoadResult;

/** The server's check of a channel id. */
public class ChannelInfoResult extends LoadResult {
    private String channelInfo;
    private boolean valid;

    public boolean isSuccess() { return getCode() == 200; }

    public String getChannelInfo() { return channelInfo; }

    public void setChannelInfo(String channelInfo) { this.channelInfo = channelInfo; }

    public boolean isValid() { return valid; }

    public void setValid(boolean valid) { this.valid = valid; }
}
