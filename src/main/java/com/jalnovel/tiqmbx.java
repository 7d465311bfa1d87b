/*
 * Declares static native entry points and routes results from the native side back to Java through
 * one static ResponseListener, which setResponseListener replaces and QNVt reads.
 */
package com.jalnovel;

import android.util.Log;

import app.core.codec.StringDecryptor;

public class tiqmbx {

    public static native void cGVSuw(String msg);

    public static native void FkZvIkbnpQN(String msg, String tag, String extra);

    public static native void eOxDCcA(String msg, String tag, String extra);

    public static native void QWtSeBZgvsTtm(int code, int delta);

    public static native void WlgBoJQskTPhmPscoQk(int type, int value);

    public static native void LorTg(int mode);

    public static native void oyWzozekQFCqiJe(String extra);

    public static native void uxsRwMsBf(String msg);

    private static ResponseListener listener;

    public static void setResponseListener(ResponseListener listener) {
        tiqmbx.listener = listener;
    }

    // Callback entry invoked from native code
    public static void QNVt(int code, String msg, String extra) {
        // With no listener registered, the result is delivered nowhere and is only logged as an
        // error, so a listener must be set before the native side reports back.
        if (listener != null) {
            listener.onResponse(code, msg, extra);
        } else {
            Log.e(StringDecryptor.decode(new byte[] {}, 156), StringDecryptor.decryptString(new byte[] {}, 185));
        }
    }

    public interface ResponseListener {
        void onResponse(int code, String msg, String extra);
    }
}
