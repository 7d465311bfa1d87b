/*
 * Command carrying a user id and a log-account flag, both stored as text.
 */
package com.vivo.unionsdk.cmd;

public class ClientLoginCommand extends BaseCommand {
    public void setCommandParams(String userId, boolean logAccount) {
        put("userId", String.valueOf(userId));
        put("logAccount", String.valueOf(logAccount));
    }
}
