/*
 * Handles call names no handler matches, and only logs them as errors.
 */
package com.vivo.unionsdk.call.handler;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

import app.core.codec.StringDecryptor;

public class UnknownCallHandler implements CallHandler 
{
	public UnknownCallHandler(){  }
	@Override
	public void handle( ISdkClient client, SdkCall call )
	{
		String tag = StringDecryptor.decryptString(new byte[]{}, 217);
		// The call name is appended so the log shows which call went unmatched; the call's
		// callback is never invoked here.
		String msg = StringDecryptor.decode(new byte[]{}, 239) + call.getCall();
		LOG.e( tag, msg );
	}
}
