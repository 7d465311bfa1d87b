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

import protect.text.core.codec.impl.StringCodec;
import protect.text.core.codec.impl.TextCodec;

public class ReflectiveEventCollector extends BaseCollector {

    private Context context;
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private Constructor<?> eventConstructor = null;
    private Method eventMethod = null;

    // Configures the tracking SDK through reflection so it stays an optional dependency.
    private void initSdkReflection() {
        try {
            Class<?> sdk = Class.forName(StringCodec.decode(new byte[]{}, 179));
            Object instance = sdk.newInstance();

            Method method = sdk.getMethod(TextCodec.decode(new byte[]{}, 191), String.class);
            method.setAccessible(true);
            method.invoke(instance, TextCodec.decode(new byte[]{}, 168));

            method = sdk.getMethod(StringCodec.decode(new byte[]{}, 125), String.class);
            method.setAccessible(true);
            method.invoke(instance, TextCodec.decode(new byte[]{}, 92));

            method = sdk.getMethod(TextCodec.decode(new byte[]{}, 183), String.class);
            method.setAccessible(true);
            method.invoke(instance, StringCodec.decode(new byte[]{}, 78));

            method = sdk.getMethod(StringCodec.decode(new byte[]{}, 107), String.class);
            method.setAccessible(true);
            method.invoke(instance, TextCodec.decode(new byte[]{}, 35));

            method = sdk.getMethod(TextCodec.decode(new byte[]{}, 227), int.class);
            method.setAccessible(true);
            method.invoke(instance, 0);

            method = sdk.getMethod(TextCodec.decode(new byte[]{}, 150), int.class);
            method.setAccessible(true);
            method.invoke(instance, 0);

            try {
                method = sdk.getMethod(StringCodec.decode(new byte[]{}, 80), boolean.class);
                method.setAccessible(true);
                method.invoke(instance, false);

                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(TextCodec.decode(new byte[]{}, 238), TextCodec.decode(new byte[]{}, 250));
                }
            } catch (NoSuchMethodException e) {
                HttpDnsLogger.error(StringCodec.decode(new byte[]{}, 1), TextCodec.decode(new byte[]{}, 45) + e.getMessage());
            }

            method = sdk.getMethod(StringCodec.decode(new byte[]{}, 160));
            method.setAccessible(true);
            Object iClientInfo = method.invoke(instance);

            Class<?> classService = Class.forName(TextCodec.decode(new byte[]{}, 86));
            Class<?> iClientInfoInterface = Class.forName(TextCodec.decode(new byte[]{}, 131));
            classService.getMethod(TextCodec.decode(new byte[]{}, 76), String.class, iClientInfoInterface)
                    .invoke(null, TextCodec.decode(new byte[]{}, 234), iClientInfo);

            classService.getMethod(TextCodec.decode(new byte[]{}, 63), Context.class, String.class, String.class)
                    .invoke(null, context, StringCodec.decode(new byte[]{}, 200), TextCodec.decode(new byte[]{}, 20));

            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringCodec.decode(new byte[]{}, 21), TextCodec.decode(new byte[]{}, 28));
            }
        } catch (ClassNotFoundException e) {
            HttpDnsLogger.error(TextCodec.decode(new byte[]{}, 167), StringCodec.decode(new byte[]{}, 70) + e.getMessage());
        } catch (NoSuchMethodException e) {
            HttpDnsLogger.error(TextCodec.decode(new byte[]{}, 166), StringCodec.decode(new byte[]{}, 6) + e.getMessage());
        } catch (InvocationTargetException e) {
            HttpDnsLogger.error(TextCodec.decode(new byte[]{}, 132), TextCodec.decode(new byte[]{}, 68) + e.getMessage());
        } catch (IllegalAccessException e) {
            HttpDnsLogger.error(TextCodec.decode(new byte[]{}, 208), StringCodec.decode(new byte[]{}, 81) + e.getMessage());
        } catch (InstantiationException e) {
            HttpDnsLogger.error(StringCodec.decode(new byte[]{}, 182), StringCodec.decode(new byte[]{}, 169) + e.getMessage());
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(String event) {
        if (context == null) {
            Log.i(TextCodec.decode(new byte[]{}, 17), StringCodec.decode(new byte[]{}, 50));
            return;
        }

        if (!initialized.get()) {
            synchronized (initialized) {
                if (!initialized.get()) {
                    initSdkReflection();

                    try {
                        Class<?> sdk = Class.forName(StringCodec.decode(new byte[]{}, 25));
                        sdk.getMethod(TextCodec.decode(new byte[]{}, 39), String.class)
                                .invoke(null, TextCodec.decode(new byte[]{}, 66));
                    } catch (Throwable th) {
                        if (HttpDnsLogger.internalLogEnabled) {
                            HttpDnsLogger.error(TextCodec.decode(new byte[]{}, 151), TextCodec.decode(new byte[]{}, 12) + th);
                        }
                    }
                    initialized.set(true);
                }
            }
        }

        Map<String, String> eventParams = new HashMap<String, String>();
        eventParams.put(StringCodec.decode(new byte[]{}, 221), event);
        try {
            if (eventConstructor == null) {
                Class<?> classEvent = Class.forName(TextCodec.decode(new byte[]{}, 85));
                eventConstructor = classEvent.getConstructor(String.class, String.class, String.class, Map.class);
            }
            Object newInstance = eventConstructor.newInstance(TextCodec.decode(new byte[]{}, 177), "", "", eventParams);
            if (eventMethod == null) {
                Class<?> trackService = Class.forName(StringCodec.decode(new byte[]{}, 25));
                Class<?> classEvent = Class.forName(StringCodec.decode(new byte[]{}, 130));
                eventMethod = trackService.getMethod(TextCodec.decode(new byte[]{}, 102), String.class,
                        classEvent);
            }
            eventMethod.invoke(null, StringCodec.decode(new byte[]{}, 70), newInstance);
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(TextCodec.decode(new byte[]{}, 206), StringCodec.decode(new byte[]{}, 213) + event);
            }
        } catch (Exception ex) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(TextCodec.decode(new byte[]{}, 182), StringCodec.decode(new byte[]{}, 72) + ex);
            }
        }
    }

}
