/*
 * Serves the real-name call by asking the client for real-name info for the call's Activity, then
 * turning the client's result into a string map sent to the call's own SdkCallback.
 */
package com.vivo.unionsdk.call.handler;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

import app.core.codec.StringDecryptor;

public class RealNameHandler implements CallHandler 
{
	public RealNameHandler() {}
	@Override
	public void handle( ISdkClient client, final SdkCall call )
	{
		// The call's context must be an Activity, since any other Context fails this cast with
		// ClassCastException.
		Activity context = (Activity) call.getContext();
		client.getRealNameInfo(context, new VivoRealNameInfoCallback(){
			@Override
			public void onGetRealNameInfoFailed() {
				Map<String,String> resultMap = new HashMap<String, String>();
				resultMap.put(StringDecryptor.decryptString(new byte[]{}, 0), String.valueOf(true));
				call.getCallback().onSdkResult(resultMap);
			}
			
			@Override
			public void onGetRealNameInfoSucc(boolean isRealName, int realNameType) {
                Map<String,String> resultMap = new HashMap<String, String>();
				// Success sends three string entries: a "true" flag, isRealName as "true" or
				// "false", and the type in decimal (type 2 gives "2"), which RealNameQuery parses
				// back.
				resultMap.put(StringDecryptor.decryptString(new byte[]{}, 237),String.valueOf(true));
				resultMap.put(StringDecryptor.decryptString(new byte[]{}, 97),String.valueOf(isRealName));
				resultMap.put(StringDecryptor.decryptString(new byte[]{}, 95),String.valueOf(realNameType));
				call.getCallback().onSdkResult(resultMap);
			}
		});
	}
}
