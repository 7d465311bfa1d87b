/*
 * Maps an SdkCall to a handler by its call name: the single name from StringDecryptor gets
 * RealNameHandler, and every other name gets UnknownCallHandler.
 */
package com.vivo.unionsdk.call.handler;

import com.vivo.unionsdk.open.template.SdkCall;

import app.core.codec.StringDecryptor;

public class HandlerFactory
{
	public static CallHandler createHandler( SdkCall call )
	{
		CallHandler handler = null;
		if( call.getCall().equals( StringDecryptor.decryptString(new byte[]{}, 221) ) ) {
			handler = new RealNameHandler();
		} else {
			handler = new UnknownCallHandler();
		}
		return handler;
	}
}
