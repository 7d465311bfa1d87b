/*
 * Reads a result message and code from the command's parameters, logs them, and reports an integer
 * to UnionSdkManager through setVibrateListenerResult. Nothing is read or reported when isAllowed
 * is false.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.core.UnionSdkManager;
import com.vivo.unionsdk.utils.LOG;

import app.core.codec.StringDecryptor;

public class ResultCodeCallback extends Callback {
    public ResultCodeCallback() {
        // Passes the fixed code 50202 to the Callback constructor.
        super(50202);
    }

    @Override
    public void doExec(Context context, boolean isAllowed) {
        if (!isAllowed) {
            return;
        }

        // 103 if an error escapes, 104 if parsing fails, else the parsed code
        int resultCodeValue = 103;
        try {
            String resultMsg = getParam(StringDecryptor.decode(new byte[]{}, 108));
            String resultCode = getParam(StringDecryptor.decrypt(new byte[]{}, 64));

            LOG.d(StringDecryptor.decode(new byte[]{}, 19), StringDecryptor.decode(new byte[]{}, 63) + resultMsg + StringDecryptor.decode(new byte[]{}, 171) + resultCode);

            // Integer.valueOf throws NumberFormatException for null or non-numeric text. For
            // example, "abc" reports 104, while "0" reports 0.
            resultCodeValue = Integer.valueOf(resultCode);
        } catch (Exception e) {
            resultCodeValue = 104;

            LOG.e(StringDecryptor.decode(new byte[]{}, 253), StringDecryptor.decode(new byte[]{}, 66) + e);
        } finally {
            // Because this is in finally, the manager gets a value whether parsing succeeds or the
            // exception is caught.
            UnionSdkManager.getInstance().setVibrateListenerResult(resultCodeValue);
        }
    }
}
