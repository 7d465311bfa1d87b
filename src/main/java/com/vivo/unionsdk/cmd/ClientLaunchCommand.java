/*
 * Tells the service app the client launched, with channel and version.
 */
package com.vivo.unionsdk.cmd;

public class ClientLaunchCommand extends BaseCommand {
    public void setParams(String channel, String version) {
        // String.valueOf turns a null channel or version into the text "null".
        put("channel", String.valueOf(channel));
        put("version", String.valueOf(version));
    }
}
