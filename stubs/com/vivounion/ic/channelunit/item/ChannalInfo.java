package com.vivounion.ic.channelunit.item;

/** Stand-in for the vendor channel-reader library's result (outside the project): a channel and whether it was read right. */
public class ChannalInfo {
    public Throwable mException;
    private final String channel;
    private final boolean right;

    public ChannalInfo(String channel, boolean right, Throwable exception) {
        this.channel = channel;
        this.right = right;
        this.mException = exception;
    }

    public boolean isRight() {
        return right;
    }

    public String getChannel() {
        return channel;
    }
}
