/*
 * Holds a reflected Method with its arguments so the call can be replayed later on any target
 * object, and logs the result; failures are caught and all but one method name are reported as
 * crashes.
 */
package com.vivo.unionsdk.dispatch.invoke;

import com.vivo.unionsdk.init.SdkInitializer;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

import app.core.codec.StringDecryptor;

public class MethodInvoker {

    private Method method;
    private Object[] args;

    public MethodInvoker(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    public void invoke(Object object) {
        try {
            method.invoke(object, args);
            LOG.d(StringDecryptor.decode(new byte[]{}, 176), StringDecryptor.decode(new byte[]{}, 66) + method.getName());
        } catch (Throwable throwable) {
            String sdkTag = StringDecryptor.decode(new byte[]{}, 81) + method.getName();
            LOG.d(StringDecryptor.decode(new byte[]{}, 61), sdkTag);
            String methodName = method.getName();
            // Only a failure of the method whose name equals this constant is just logged; every
            // other failure is passed to onCrash.
            boolean isCrash = !StringDecryptor.decode(new byte[]{}, 110).equals(methodName);
            if (isCrash) {
                SdkInitializer.getInstance().getProxyClient().onCrash(throwable);
            }
        }
    }
}
