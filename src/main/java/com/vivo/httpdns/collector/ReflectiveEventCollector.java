/*
 * Forwards events to a separately shipped tracking library that is reached only through
 * reflection, so this class builds and runs without that library present. init stores the Context,
 * and the first onEvent call after that runs a one-time setup under a lock. Setup configures an
 * SDK instance with six single-argument calls plus one optional boolean call, registers the object
 * that instance returns, and calls a static method on another class. Each event is then put into a
 * one-entry map, wrapped in a reflectively built event object, and passed to a cached static
 * method, with failures caught and logged.
 */
package com.vivo.httpdns.collector;

import android.content.Context;
import android.util.Log;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.codec.StringDecryptor;

public class ReflectiveEventCollector extends BaseCollector {

    /**
     * Set only by init, and onEvent logs and returns until it is non-null; setup passes it to the
     * registration call.
     */
    private Context context;
    /**
     * Marks the one-time setup in onEvent as done and also serves as the lock for it.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Cached after the first successful lookup so later events skip Class.forName and
     * getConstructor; if the lookup fails it stays null and is tried again on the next event.
     */
    private Constructor<?> eventConstructor = null;
    /**
     * Static method that receives each event object, cached the same way as the constructor.
     */
    private Method eventMethod = null;

    // Configures the tracking SDK through reflection so it stays an optional dependency.
    private void initSdkReflection() {
        // Each step depends on the one before it, so the first missing class or method jumps to
        // the matching catch and skips the remaining configuration and registration.
        try {
            Class<?> sdk = Class.forName(StringDecryptor.decode(new byte[]{}, 179));
            Object instance = sdk.newInstance();

            Method method = sdk.getMethod(StringDecryptor.decode(new byte[]{}, 191), String.class);
            method.setAccessible(true);
            method.invoke(instance, StringDecryptor.decode(new byte[]{}, 168));

            method = sdk.getMethod(StringDecryptor.decode(new byte[]{}, 125), String.class);
            method.setAccessible(true);
            method.invoke(instance, StringDecryptor.decode(new byte[]{}, 92));

            method = sdk.getMethod(StringDecryptor.decode(new byte[]{}, 183), String.class);
            method.setAccessible(true);
            method.invoke(instance, StringDecryptor.decode(new byte[]{}, 78));

            method = sdk.getMethod(StringDecryptor.decode(new byte[]{}, 107), String.class);
            method.setAccessible(true);
            method.invoke(instance, StringDecryptor.decode(new byte[]{}, 35));

            method = sdk.getMethod(StringDecryptor.decode(new byte[]{}, 227), int.class);
            method.setAccessible(true);
            method.invoke(instance, 0);

            method = sdk.getMethod(StringDecryptor.decode(new byte[]{}, 150), int.class);
            method.setAccessible(true);
            method.invoke(instance, 0);

            // This call has its own catch, so when the method is absent only an error is logged
            // and setup still fetches the client info and registers.
            try {
                method = sdk.getMethod(StringDecryptor.decode(new byte[]{}, 80), boolean.class);
                method.setAccessible(true);
                method.invoke(instance, false);

                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecryptor.decode(new byte[]{}, 238), StringDecryptor.decode(new byte[]{}, 250));
                }
            } catch (NoSuchMethodException e) {
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 1), StringDecryptor.decode(new byte[]{}, 45) + e.getMessage());
            }

            method = sdk.getMethod(StringDecryptor.decode(new byte[]{}, 160));
            method.setAccessible(true);
            Object iClientInfo = method.invoke(instance);

            Class<?> classService = Class.forName(StringDecryptor.decode(new byte[]{}, 86));
            Class<?> iClientInfoInterface = Class.forName(StringDecryptor.decode(new byte[]{}, 131));
            classService.getMethod(StringDecryptor.decode(new byte[]{}, 76), String.class, iClientInfoInterface)
                    .invoke(null, StringDecryptor.decode(new byte[]{}, 234), iClientInfo);

            // Needs the Context from init, which onEvent checks for null before running setup.
            classService.getMethod(StringDecryptor.decode(new byte[]{}, 63), Context.class, String.class, String.class)
                    .invoke(null, context, StringDecryptor.decode(new byte[]{}, 200), StringDecryptor.decode(new byte[]{}, 20));

            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecryptor.decode(new byte[]{}, 21), StringDecryptor.decode(new byte[]{}, 28));
            }
        } catch (ClassNotFoundException e) {
            HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 167), StringDecryptor.decode(new byte[]{}, 70) + e.getMessage());
        } catch (NoSuchMethodException e) {
            HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 166), StringDecryptor.decode(new byte[]{}, 6) + e.getMessage());
        } catch (InvocationTargetException e) {
            HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 132), StringDecryptor.decode(new byte[]{}, 68) + e.getMessage());
        } catch (IllegalAccessException e) {
            HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 208), StringDecryptor.decode(new byte[]{}, 81) + e.getMessage());
        } catch (InstantiationException e) {
            HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 182), StringDecryptor.decode(new byte[]{}, 169) + e.getMessage());
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(String event) {
        // Events that arrive before init are dropped with a log line, not queued.
        if (context == null) {
            Log.i(StringDecryptor.decode(new byte[]{}, 17), StringDecryptor.decode(new byte[]{}, 50));
            return;
        }

        // Double-checked: the lock-free read keeps the usual path cheap, and the second check
        // inside the lock stops two threads that both saw false from running setup twice.
        if (!initialized.get()) {
            synchronized (initialized) {
                if (!initialized.get()) {
                    initSdkReflection();

                    // Catching Throwable here keeps a failure in this static call from skipping
                    // the flag update below.
                    try {
                        Class<?> sdk = Class.forName(StringDecryptor.decode(new byte[]{}, 25));
                        sdk.getMethod(StringDecryptor.decode(new byte[]{}, 39), String.class)
                                .invoke(null, StringDecryptor.decode(new byte[]{}, 66));
                    } catch (Throwable th) {
                        if (HttpDnsLogger.internalLogEnabled) {
                            HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 151), StringDecryptor.decode(new byte[]{}, 12) + th);
                        }
                    }
                    // Set even when setup logged errors, so setup runs at most once per instance
                    // and later events go straight to submission.
                    initialized.set(true);
                }
            }
        }

        // The event string is the only value in the map, stored under one fixed key; a null event
        // becomes a null value, which HashMap allows.
        Map<String, String> eventParams = new HashMap<String, String>();
        eventParams.put(StringDecryptor.decode(new byte[]{}, 221), event);
        try {
            if (eventConstructor == null) {
                Class<?> classEvent = Class.forName(StringDecryptor.decode(new byte[]{}, 85));
                eventConstructor = classEvent.getConstructor(String.class, String.class, String.class, Map.class);
            }
            Object newInstance = eventConstructor.newInstance(StringDecryptor.decode(new byte[]{}, 177), "", "", eventParams);
            if (eventMethod == null) {
                Class<?> trackService = Class.forName(StringDecryptor.decode(new byte[]{}, 25));
                Class<?> classEvent = Class.forName(StringDecryptor.decode(new byte[]{}, 130));
                eventMethod = trackService.getMethod(StringDecryptor.decode(new byte[]{}, 102), String.class,
                        classEvent);
            }
            // Called with a null receiver because the method is static; a missing class or any
            // invocation failure lands in the catch and is logged only when internal logging is
            // on.
            eventMethod.invoke(null, StringDecryptor.decode(new byte[]{}, 70), newInstance);
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecryptor.decode(new byte[]{}, 206), StringDecryptor.decode(new byte[]{}, 213) + event);
            }
        } catch (Exception ex) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 182), StringDecryptor.decode(new byte[]{}, 72) + ex);
            }
        }
    }

}
