/*
 * Exposes one map from a class to an int-keyed SparseArray of objects.
 */
package app.bus.inject;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * 按类型分组的组件映射表提供者。
 */
public interface ComponentMapProvider {
    HashMap<Class, SparseArray<Object>> getComponentMap();
}
