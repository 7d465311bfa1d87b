/*
 * Command carrying one integer code, stored as its decimal text.
 */
package com.vivo.unionsdk.cmd;

public class ClientRequestLogoutCommand extends BaseCommand {
    public void setCommandParams(int code) {
        put("code", String.valueOf(code));
    }
}
