/*
 * Command carrying the trans numbers as one string under transNos.
 */
package com.vivo.unionsdk.cmd;

public class SendCompleteOrderCommand extends BaseCommand {
    public void setParams(String transNos) {
        put("transNos", String.valueOf(transNos));
    }
}
