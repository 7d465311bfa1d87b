/*
 * Command carrying token, ticket, mid and nick name; each null argument is stored as the text
 * "null".
 */
package com.vivo.unionsdk.cmd;

public class RegisterLoginCommand extends BaseCommand {
    public void setCommandParams(String token, String ticket, String mid, String nickName) {
        put("token", String.valueOf(token));
        put("ticket", String.valueOf(ticket));
        put("mid", String.valueOf(mid));
        put("nickName", String.valueOf(nickName));
    }
}
