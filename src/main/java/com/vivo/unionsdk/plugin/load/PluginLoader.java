/*
 * Checks, prepares, loads and removes a downloaded plugin archive. loadPlugin runs verifyPlugin,
 * extracts native libraries into a directory under the app's files directory named from the
 * pluginId's hashCode, then marks the plugin enabled and registers it. createClassLoader copies
 * selected manifest meta-data into the SdkInitializer config and builds a PluginClassLoader over
 * that directory. deletePlugin removes the directory and the archive.
 */
package com.vivo.unionsdk.plugin.load;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.init.PluginClassLoader;
import com.vivo.unionsdk.init.SdkInitializer;
import com.vivo.unionsdk.plugin.info.PluginInfo;
import com.vivo.unionsdk.plugin.info.PluginRegistry;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

import app.core.codec.StringDecryptor;

public class PluginLoader {
    public static boolean loadPlugin(Context context, PluginInfo pluginInfo) {
        if (!verifyPlugin(pluginInfo)) {
            return false;
        }

        try {
            // Verification above still runs even when the plugin is already enabled; only
            // extraction is skipped.
            if (pluginInfo.enabled) {
                return true;
            }
            // The same pluginId always maps to the same directory, and ids with equal hash codes
            // share one.
            String pluginPath = context.getFilesDir().getAbsolutePath() + StringDecryptor.decode(new byte[]{}, 49) + pluginInfo.pluginId.hashCode();
            String libPath = pluginPath + StringDecryptor.decode(new byte[]{}, 117);
            NativeLibExtractor.extractLibs(context, pluginInfo.url, libPath);
            pluginInfo.enabled = true;
            PluginRegistry.getInstance(context).register(pluginInfo);
        } catch (Exception e) {
            StabilityMonitor.getInstance().report(e,false);
            return false;
        }

        return true;
    }

    public static ClassLoader createClassLoader(Context context, PluginInfo pluginInfo) {
        Bundle bundle = context.getPackageManager().getPackageArchiveInfo(pluginInfo.url, PackageManager.GET_META_DATA).applicationInfo.metaData;
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // Only non-empty keys with this prefix are copied, and their values are read as
                // strings.
                if (!TextUtils.isEmpty(key) && key.startsWith(StringDecryptor.decode(new byte[]{}, 134))) {
                    String value = bundle.getString(key);
                    SdkInitializer.getInstance().putConfig(key, value);
                }
            }
        }
        // The archive path is stored in the config under this fixed key.
        SdkInitializer.getInstance().putConfig(StringDecryptor.decode(new byte[]{}, 75), pluginInfo.url);
        String pluginPath = context.getFilesDir().getAbsolutePath() + StringDecryptor.decode(new byte[]{}, 197) + pluginInfo.pluginId.hashCode();
        String libPath = pluginPath + StringDecryptor.decode(new byte[]{}, 92);
        String dexPath = pluginPath + StringDecryptor.decode(new byte[]{}, 250);

        File file = new File(dexPath);
        file.mkdirs();
        // The constructor parent is the loader that defined Context; this class's own loader is
        // passed to the class loader separately.
        PluginClassLoader pluginClassLoader = new PluginClassLoader(pluginInfo.url, dexPath, libPath, Context.class.getClassLoader());
        pluginClassLoader.setParentLoader(PluginLoader.class.getClassLoader());
        return pluginClassLoader;
    }

    public static void deletePlugin(Context context, PluginInfo pluginInfo) {
        String str = context.getFilesDir().getAbsolutePath() + StringDecryptor.decode(new byte[]{}, 93) + pluginInfo.pluginId.hashCode();
        FileUtils.delete(new File(str));
        FileUtils.delete(new File(pluginInfo.url));
    }

    public static boolean verifyPlugin(Context context, PluginInfo pluginInfo) {
        // Delegates to the one-argument check, which does not use the Context.
        return verifyPlugin(pluginInfo);
    }

    private static boolean verifyPlugin(PluginInfo pluginInfo) {
        if (pluginInfo == null) {
            return false;
        }

        File file = new File(pluginInfo.url);
        // The check passes only when type is 1 and version is above 4771: version 4771 fails and
        // 4772 passes.
        if (1 != pluginInfo.type || 4771 >= pluginInfo.version) {
            LOG.e(StringDecryptor.decode(new byte[]{}, 40), StringDecryptor.decode(new byte[]{}, 141));
            return false;
        }

        // The file digest is compared with the pluginName field, and TextUtils.equals also accepts
        // two nulls.
        String digest = FileUtils.digest(file, StringDecryptor.decode(new byte[]{}, 212));
        if (!TextUtils.equals(digest, pluginInfo.pluginName)) {
            String str = StringDecryptor.decode(new byte[]{}, 135) + pluginInfo.pluginName + StringDecryptor.decode(new byte[]{}, 112) + digest;
            LOG.e(StringDecryptor.decode(new byte[]{}, 249), str);
            return false;
        }
        String signatureSha256 = Helpers.getSignatureSha256(pluginInfo.url);
        // The archive's signing-certificate SHA-256 must equal this fixed value; any other value,
        // including null, rejects the plugin.
        if (!StringDecryptor.decode(new byte[]{}, 172).equals(signatureSha256)) {
            String str = StringDecryptor.decode(new byte[]{}, 219) + signatureSha256;
            LOG.e(StringDecryptor.decode(new byte[]{}, 92), str);
            return false;
        }
        return true;
    }
}
