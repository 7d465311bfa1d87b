/*
 * Command carrying a screen position, a full-screen flag and a data string, all stored as text.
 */
package com.vivo.unionsdk.cmd;

public class ShowAssitViewCommand extends BaseCommand {
    public void setCommandParams(int x, int y, boolean fullScreen, String data) {
        put("x", String.valueOf(x));
        put("y", String.valueOf(y));
        put("fullScreen", String.valueOf(fullScreen));
        put("data", String.valueOf(data));
    }
}
