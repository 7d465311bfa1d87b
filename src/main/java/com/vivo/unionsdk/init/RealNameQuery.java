/*
 * Runs the real-name query by sending a named SdkCall that carries the Activity, then turns the
 * string map it gets back into calls on VivoRealNameInfoCallback.
 */
package com.vivo.unionsdk.init;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

import app.core.codec.StringDecryptor;

public class RealNameQuery {
	
	public static void queryRealName(Activity activity , final VivoRealNameInfoCallback callback){
		SdkCallback sdkCallback = new SdkCallback() {
			@Override
			public void onSdkResult(Map<String, String> result) {
				// A missing flag falls back to false and reports failure; on success, missing
				// fields fall back to false and type 0, so a map holding only the flag "true"
				// gives onGetRealNameInfoSucc(false, 0).
				boolean success = Helpers.stringToBoolean(result.get(StringDecryptor.decryptString(new byte[]{}, 155)), false);
				if( success ) {
					boolean isRealName = Helpers.stringToBoolean(result.get(StringDecryptor.decryptString(new byte[]{}, 181)), false);
					int realNameType = Helpers.stringToInt(result.get(StringDecryptor.decryptString(new byte[]{}, 224)), 0);
					callback.onGetRealNameInfoSucc(isRealName,realNameType);
				}else{
					callback.onGetRealNameInfoFailed();
				}
			}
		};
		// The outcome arrives only through sdkCallback, since this method returns nothing itself.
		SdkCall.newCall(StringDecryptor.decryptString(new byte[]{}, 8)).withContext(activity).setCallback( sdkCallback ).call();
	}
}
