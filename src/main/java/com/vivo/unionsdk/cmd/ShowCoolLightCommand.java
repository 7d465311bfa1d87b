/*
 * Command carrying one light level as decimal text.
 */
package com.vivo.unionsdk.cmd;

public class ShowCoolLightCommand extends BaseCommand {
    public void setLevel(int level) {
        put("level", String.valueOf(level));
    }
}
