package com.vivo.sdkplugin.command;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/** Asks the service app for the pay info of the verification order. */
public class PayOrderCommand extends BaseCommand {
    public void setParams(Map<String, String> values) {
        putAll(values);
    }
}
