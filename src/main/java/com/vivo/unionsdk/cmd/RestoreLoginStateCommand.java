package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.info.RequestParams;

/** Hands the service app the account the game was logged in with (and its parent account). */
public class RestoreLoginStateCommand extends BaseCommand {
    public void setCommandPrams(RequestParams account) {
        putAll(account.toMap());
    }

    public void addParentParam(RequestParams parent) {
        for (java.util.Map.Entry<String, String> e : parent.toMap().entrySet()) {
            put("parent_" + e.getKey(), e.getValue());
        }
    }
}
