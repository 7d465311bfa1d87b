/*
 * Asks a server through DataLoader whether a newer plugin is available, and hands it to a
 * caller-supplied callback. fetchInfo builds request parameters from the device, the OS, the
 * network and the active plugin's version. It then gives DataLoader a parser that turns the
 * response JSON into a PluginItem, and a callback that filters that item. The caller is reached
 * only when three things hold: the server version is newer than the active one, the plugin is not
 * already installed, and the response sets the update flag. Every other outcome, failures
 * included, is only logged.
 */
package com.vivo.unionsdk.plugin.install;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.deviceinfo.DeviceInfoCollector;
import com.vivo.unionsdk.network.DataLoadCallback;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.LoadResult;
import com.vivo.unionsdk.plugin.info.PluginInfo;
import com.vivo.unionsdk.plugin.info.PluginRegistry;
import com.vivo.unionsdk.plugin.info.update.item.PluginItem;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import app.core.codec.StringDecryptor;

import org.json.JSONObject;

public class PluginInfoFetcher {

    /**
     * Receives an item only after it has passed every check in onDataLoadSucceeded.
     */
    public interface ResultCallback {
        void onResult(PluginItem info);
    }

    public static void fetchInfo(final Context context, final ResultCallback callback) {

        HashMap<String, String> params = new HashMap<String, String>();
        String uuid = DeviceInfoCollector.getInstance(context).getUuid();
        params.put(StringDecryptor.decode(new byte[]{}, 191), uuid);
        String dValue = Device.getProductName();
        params.put(StringDecryptor.decryptString(new byte[]{}, 91), dValue);
        params.put(StringDecryptor.decode(new byte[]{}, 139), StringDecryptor.decryptString(new byte[]{}, 228));
        String os = Build.VERSION.RELEASE;
        params.put(StringDecryptor.decode(new byte[]{}, 129), os);
        String sdk = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecryptor.decryptString(new byte[]{}, 17), sdk);
        String netType = NetworkUnit.getConnectionType(context);
        params.put(StringDecryptor.decode(new byte[]{}, 119), netType);
        // Sent as the fixed number 4771 in text form; it is not read from the installed package.
        String apkVersion = String.valueOf(4771);
        params.put(StringDecryptor.decryptString(new byte[]{}, 251), apkVersion);
        PluginInfo info = PluginRegistry.getInstance(context).getActivePlugin();
        // With no active plugin the version is sent as "0"; otherwise the active plugin's version
        // is sent as text, so 7 becomes "7".
        String pluginVersion = String.valueOf(info != null ? info.version : 0L);
        params.put(StringDecryptor.decryptString(new byte[]{}, 132), pluginVersion);

        // Kept as a final copy so the anonymous callback compares against the plugin that was
        // active when the request was built.
        final PluginInfo info2 = info;
        DataLoadCallback loadCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                // A failure is only logged, and the result callback is not called, so callers get
                // no signal on error.
                LOG.e(StringDecryptor.decode(new byte[]{}, 228), StringDecryptor.decryptString(new byte[]{}, 89));
            }

            @Override
            public void onDataLoadSucceeded(LoadResult result) {
                // This cast holds because the parser below always returns a PluginItem.
                PluginItem item = (PluginItem) result;
                // 版本号小于等于旧版本，则不再更新
                if (info2 != null && info2.version >= item.version) {
                    LOG.d(StringDecryptor.decryptString(new byte[]{}, 251), StringDecryptor.decryptString(new byte[]{}, 37));
                } else {
                    // Example: with active version 3 and server version 4, the item passes the
                    // check above, but it is still dropped if the registry already has that plugin
                    // id installed.
                    if (PluginRegistry.getInstance(context).isInstalled(item.pluginId)) {
                        String msg = StringDecryptor.decode(new byte[]{}, 51) + item.pluginId;
                        LOG.d(StringDecryptor.decryptString(new byte[]{}, 80), msg);
                        return;
                    }
                    if (item.needUpdate) {
                        callback.onResult(item);
                    } else {
                        LOG.d(StringDecryptor.decode(new byte[]{}, 193), StringDecryptor.decryptString(new byte[]{}, 35));
                    }
                }
            }
        };

        DataParser parser = new DataParser() {
            @Override
            public LoadResult parseData(JSONObject resultJson) {
                PluginItem item = new PluginItem();

                // A null response gives an item whose update flag is false, so the success handler
                // never passes it to the callback.
                if (resultJson == null) {
                    item.needUpdate = false;
                    return item;
                }

                // JsonParser helpers read each field; what they return for a missing key depends
                // on JsonParser.
                item.needUpdate = JsonParser.getBoolean(resultJson, StringDecryptor.decryptString(new byte[]{}, 148));
                item.pluginId = JsonParser.getString(resultJson, StringDecryptor.decode(new byte[]{}, 181));
                item.version = JsonParser.getInt(resultJson, StringDecryptor.decryptString(new byte[]{}, 113));
                item.loadType = JsonParser.getString(resultJson, StringDecryptor.decryptString(new byte[]{}, 30));
                JsonParser.getLong(resultJson, StringDecryptor.decode(new byte[]{}, 81));
                item.digest = JsonParser.getString(resultJson, StringDecryptor.decode(new byte[]{}, 58));
                return item;
            }
        };
        // Sends the request with these parameters; the result arrives later through the parser and
        // then loadCallback.
        DataLoader.load(StringDecryptor.decryptString(new byte[]{}, 85), params, loadCallback, parser);
    }
}
