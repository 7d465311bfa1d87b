/*
 * Command carrying a name and a data string; null values become "null".
 */
package com.vivo.unionsdk.cmd;

public class VivoUnionCommand extends BaseCommand {
    public void setCommandParams(String name, String data) {
        put("name", String.valueOf(name));
        put("data", String.valueOf(data));
    }
}
