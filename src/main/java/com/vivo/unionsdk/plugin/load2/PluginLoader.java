/*
 * Creates plugins named in a string map, registers them in the load2 PluginRegistry, then
 * initializes them all in one pass. Only entries whose key is non-empty and starts with a fixed
 * prefix are used. Each such value must be the full name of a Plugin class that has a public
 * no-argument constructor.
 */
package com.vivo.unionsdk.plugin.load2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.core.codec.StringDecryptor;

public class PluginLoader {

    public static void loadPlugins(Context context, Map<String, String> plugins) {
        for (String key : plugins.keySet()) {
            if (TextUtils.isEmpty(key) || !key.startsWith(StringDecryptor.decode(new byte[]{}, 13)))
            {
                continue;
            }
            String value = plugins.get(key);
            if (!TextUtils.isEmpty(value)) {
                try {
                    // A missing class, a failing constructor or a class that is not a Plugin
                    // throws here. The error is logged and reported, and the loop goes on to the
                    // next entry.
                    Plugin plugin = (Plugin) Class.forName(value).newInstance();

                    PluginRegistry pluginRegistry = PluginRegistry.getInstance();
                    pluginRegistry.register(plugin);
                } catch (Exception e) {
                    String msg = StringDecryptor.decode(new byte[]{}, 18) + value + StringDecryptor.decode(new byte[]{}, 247);
                    LOG.e(StringDecryptor.decode(new byte[]{}, 99), msg, e);
                    StabilityMonitor.getInstance().report(e, false);
                }
            }
        }

        // 在所有的plugin加载结束之后，批量调用init
        PluginRegistry.getInstance().initAll(context);
    }
}
