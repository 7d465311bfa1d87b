/*
 * Supplies a fixed component map that registers one LifecycleService under the AdItem key at index
 * 0. The map is built once in a static block and shared by every instance.
 */
package com.jalnenor;

import android.util.SparseArray;

import java.util.HashMap;

import app.bus.inject.ComponentMapProvider;
import app.sdk.base.common.inject.api.AdItem;
import app.tracking.LifecycleService;

public final class TrackingRegistry implements ComponentMapProvider {
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        SparseArray<Object> subServices = new SparseArray<>();
        // The SparseArray index lets several implementations sit under the same key, and this is
        // the only one registered here.
        subServices.put(0,new LifecycleService());
        services.put(AdItem.class, subServices);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponentMap() {
        return services;
    }

}
