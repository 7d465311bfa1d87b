/*
 * Command carrying a delay in milliseconds and a data string; null data becomes the text "null".
 */
package com.vivo.unionsdk.cmd;

public class HideAssitViewCommand extends BaseCommand {
    public void setCommandParams(long delayMs, String data) {
        put("delayMs", String.valueOf(delayMs));
        put("data", String.valueOf(data));
    }
}
