/*
 * Builds a VivoPayInfo from a command's string parameters and hands it, or null, to the
 * UnionSdkManager singleton. doExec ignores its context and allow arguments and only forwards what
 * buildPayInfo returns. buildPayInfo does every read through the inherited getParam.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.core.UnionSdkManager;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

import app.core.codec.StringDecryptor;

public class PayCallback extends Callback {

    public PayCallback() {
        // Passes the fixed code 50203 to the Callback constructor; ResultCodeCallback passes 50202
        // instead.
        super(50203);
    }

    @Override
    public void doExec(Context context, boolean allow) {
        // The result goes to the manager even when it is null, so a rejected command is still
        // reported.
        VivoPayInfo vivoPayInfo = buildPayInfo();
        UnionSdkManager.getInstance().onPayInfoResult(vivoPayInfo);
    }

    private VivoPayInfo buildPayInfo() {
        String cmd = getParam(StringDecryptor.decrypt(new byte[]{}, 178));
        String cmdMsg = StringDecryptor.decode(new byte[]{}, 180) + cmd;
        // The raw command value is logged before the check, so a value that fails the check still
        // shows up in the debug log.
        LOG.d(StringDecryptor.decrypt(new byte[]{}, 206), cmdMsg);

        // No pay info unless the command parameter has the expected value
        if (!TextUtils.equals(cmd, StringDecryptor.decrypt(new byte[]{}, 34))) {
            return null;
        }

        // Each field is copied from the parameter stored under its own key, with no checks or
        // defaults applied here.
        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        builder.setAppId(getParam(StringDecryptor.decode(new byte[]{}, 105)));
        builder.setCpOrderNo(getParam(StringDecryptor.decode(new byte[]{}, 59)));
        builder.setProductName(getParam(StringDecryptor.decode(new byte[]{}, 26)));
        builder.setProductDesc(getParam(StringDecryptor.decode(new byte[]{}, 252)));
        builder.setOrderAmount(getParam(StringDecryptor.decode(new byte[]{}, 36)));
        builder.setVivoSignature(getParam(StringDecryptor.decode(new byte[]{}, 123)));
        builder.setExtUid(getParam(StringDecryptor.decode(new byte[]{}, 240)));
        builder.setNotifyUrl(getParam(StringDecryptor.decode(new byte[]{}, 91)));
        builder.setExpireTime(getParam(StringDecryptor.decrypt(new byte[]{}, 219)));
        // The first ext param pairs two fixed strings. The second, below, pairs a fixed key with
        // the account parameter.
        builder.appendExtParams(StringDecryptor.decrypt(new byte[]{}, 102), StringDecryptor.decode(new byte[]{}, 207));

        String account = getParam(StringDecryptor.decrypt(new byte[]{}, 145));
        builder.appendExtParams(StringDecryptor.decrypt(new byte[]{}, 151), account);

        builder.setExtInfo(getParam(StringDecryptor.decrypt(new byte[]{}, 66)));

        return builder.build();
    }

}
