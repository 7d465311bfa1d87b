/*
 * Keeps the single list of Plugin instances, created lazily through a holder class, that
 * PluginLoader fills and then initializes. Plugins stay in registration order, and initAll calls
 * init on each one in that order. It catches any Throwable, so a failing plugin is reported and
 * the rest still run.
 */
package com.vivo.unionsdk.plugin.load2;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

import app.core.codec.StringDecryptor;

/**
 * 保存plugin实例
 */
public class PluginRegistry {

    public static PluginRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller change the registry.
     */
    public List<Plugin> getPlugins() {
        return plugins;
    }

    private List<Plugin> plugins = new ArrayList<>();

    private PluginRegistry() {
    }

    /**
     * There is no duplicate check, so the same instance registered twice is initialized twice.
     */
    public void register(Plugin p) {
        plugins.add(p);
    }

    public void initAll(Context context) {
        for (Plugin p : plugins) {
            try {
                p.init(context);
            } catch (Throwable e) {
                LOG.e(StringDecryptor.decryptString(new byte[]{}, 106), StringDecryptor.decryptString(new byte[]{}, 241), e);
                StabilityMonitor.getInstance().report(e, false);
            }
        }
    }

    /**
     * The instance is created when this holder class is first used, which is the first getInstance
     * call, and class initialization makes that happen once.
     */
    public static class InstanceHolder {
        private static final PluginRegistry instance = new PluginRegistry();

        public static PluginRegistry getInstance() {
            return instance;
        }
    }
}
