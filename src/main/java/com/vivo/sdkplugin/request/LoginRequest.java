package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.HashMap;

/** Asks the service app to log the caller in with its token. */
public class LoginRequest extends BaseCommand {
    public void setParams(HashMap<String, String> values) {
        putAll(values);
    }
}
