/*
 * Registers, once at class load, a ResultDispatchImpl under key 0 for the appNameView interface
 * and returns that single static table from getComponentMap.
 */
package com.dortara;

import android.util.SparseArray;

import java.util.HashMap;

import app.bus.inject.ComponentMapProvider;
import app.bus.core.service.inject.api.appNameView;
import app.callback.impl.ResultDispatchImpl;

public final class HandlerRegistry implements ComponentMapProvider {

    private static final HashMap<Class, SparseArray<Object>> handlerTable = new HashMap<>();

    static {
        SparseArray<Object> serviceTypeMap = new SparseArray<>();

        serviceTypeMap.put(0, new ResultDispatchImpl());

        handlerTable.put(appNameView.class, serviceTypeMap);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponentMap() {
        // Hands back the static map itself, so every caller sees and shares the same entries.
        return handlerTable;
    }
}
