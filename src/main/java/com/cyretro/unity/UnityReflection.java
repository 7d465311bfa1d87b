/*
 * Uses reflection on a class loaded by name, to read a static Activity field and to call a static
 * three-String method. Both methods cache the loaded Class in unityPlayer. Any failure is logged
 * at debug level and swallowed, so callers see only a null result or nothing happening.
 */
package com.cyretro.unity;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.core.codec.StringDecryptor;

public class UnityReflection {

    public static Activity GetUnityActivity() {
        Activity activity = null;

        try {
            if (null == unityPlayer) {
                unityPlayer = Class.forName(StringDecryptor.decode(new byte[]{}, 157));
            }

            Field unityPlayerActivityField = unityPlayer.getField(StringDecryptor.decode(new byte[]{}, 186));

            // The field is static, so no instance is passed; a null value is logged and then
            // returned as is.
            activity = (Activity)unityPlayerActivityField.get(null /*static*/);

            if (null == activity) {
                Log.d(StringDecryptor.decode(new byte[]{}, 62), StringDecryptor.decode(new byte[]{}, 110));
            }

        } catch(Exception e){
            Log.d(StringDecryptor.decode(new byte[]{}, 85), e.toString());
        }

        return activity;
    }

    public static void SendMessage(String gameobject, String method, String param){
        try {
            if (null == unityPlayer) {
                unityPlayer = Class.forName(
                        StringDecryptor.decode(new byte[]{}, 49));
            }

            Method unitySendMessageMethod = unityPlayer.getMethod(
                    StringDecryptor.decode(new byte[]{}, 140),
                    String.class, String.class, String.class
            );

            // The method is static, so the receiver passed to invoke is ignored.
            unitySendMessageMethod.invoke(unityPlayer, gameobject, method, param);
        } catch(Exception e){
            Log.d(StringDecryptor.decode(new byte[]{}, 118), e.toString());
        }
    }

    /**
     * Filled by whichever method runs first; later calls to either method reuse it.
     */
    private static Class<?> unityPlayer;
}
