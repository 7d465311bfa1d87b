/*
 * Command carrying one channel string; null becomes the text "null".
 */
package com.vivo.unionsdk.cmd;

public class SendChannelInfoCommand extends BaseCommand {
    public void setParams(String channel) {
        put("channel", String.valueOf(channel));
    }
}
