/*
 * Supplies a fixed component map that registers one LifecycleServiceImpl under the
 * LifecycleListener key at index 0. The map is filled once in a static block, and every call
 * returns that same instance.
 */
package com.welnofen.core;

import android.util.SparseArray;

import java.util.HashMap;

import app.bus.inject.ComponentMapProvider;
import app.sdk.base.common.inject.api.LifecycleListener;
import app.sdk.callback.LifecycleServiceImpl;

public final class ServiceRegistry implements ComponentMapProvider {
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        SparseArray<Object> subServices = new SparseArray<>();
        // Index 0 is the only slot filled, so a lookup under this key at any other index finds
        // nothing.
        subServices.put(0, new LifecycleServiceImpl());
        services.put(LifecycleListener.class, subServices);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponentMap() {
        return services;
    }
}
