/*
 * Registers, once at class load, an AdServiceModule under key 0 for the SpStorage interface and
 * returns that one static table from getComponentMap.
 */
package com.components;

import android.util.SparseArray;

import java.util.HashMap;

import ad.module.AdServiceModule;
import app.bus.inject.ComponentMapProvider;
import app.bus.core.service.inject.api.SpStorage;

public final class ComponentRegistry implements ComponentMapProvider {

    private static final HashMap<Class, SparseArray<Object>> componentTable = new HashMap<>();

    static {
        SparseArray<Object> serviceTypeMap = new SparseArray<>();

        serviceTypeMap.put(0, new AdServiceModule());

        componentTable.put(SpStorage.class, serviceTypeMap);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponentMap() {
        // Returns the static map itself, not a copy, so every caller shares the same entries.
        return componentTable;
    }

}
