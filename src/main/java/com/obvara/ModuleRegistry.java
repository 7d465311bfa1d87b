/*
 * Supplies a fixed component map to the injection container. When the class loads, a static
 * initializer registers one ServiceDelegate under ServiceCallbacks at index 0, and getComponentMap
 * returns that same map.
 */
package com.obvara;

import android.util.SparseArray;

import java.util.HashMap;

import app.service.impl.ServiceDelegate;
import app.sdk.core.base.bus.inject.ServiceCallbacks;
import app.bus.inject.ComponentMapProvider;

/**
 * 组件映射注册表
 *
 * 将需要依赖注入的组件映射到它们的实现。
 */
public final class ModuleRegistry implements ComponentMapProvider
{
    /**
     * 静态组件映射
     *
     * 从接口类到组件实现的映射。
     * 支持多重绑定：相同的接口可以有多个实现，
     * 通过 index 区分。
     */
    private static final HashMap<Class, SparseArray<Object>> servicesByType = new HashMap<Class,
            SparseArray<Object>>();

    static
    {
        // 将接口映射到实现。
         servicesByType.put(ServiceCallbacks.class, new SparseArray<Object>());
         // The SparseArray index separates bindings of one interface; 0 is the only index used
         // here.
         servicesByType.get(ServiceCallbacks.class).put(0,new ServiceDelegate());
     }

    /**
     * 返回容器用于解析的映射
     */
    @Override
    public HashMap<Class, SparseArray<Object>> getComponentMap()
    {
        // Returns the static map itself, so every instance shares it.
        return servicesByType;
    }
}
