/*
 * Command carrying one vibration effect id as decimal text.
 */
package com.vivo.unionsdk.cmd;

public class GameVibrateCommand extends BaseCommand {
    public void setEffectID(int effectId) {
        put("effectId", String.valueOf(effectId));
    }
}
