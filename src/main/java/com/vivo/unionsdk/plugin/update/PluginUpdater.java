/*
 * Checks for a plugin update and, on Wi-Fi, downloads and installs it. updatePlugins asks
 * PluginInfoFetcher for an eligible item. Its callback logs the plugin id and, only when
 * NetworkUnit reports Wi-Fi, passes the item through loadPlugin and dispatchLoad to
 * ApkInstaller.downloadAndInstall.
 */
package com.vivo.unionsdk.plugin.update;

import android.content.Context;

import com.vivo.unionsdk.plugin.install.ApkInstaller;
import com.vivo.unionsdk.plugin.install.PluginInfoFetcher;
import com.vivo.unionsdk.plugin.info.update.item.PluginItem;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import app.core.codec.StringDecryptor;

public class PluginUpdater {

    public static void loadPlugin(Context context, PluginItem item) {
        dispatchLoad(context, item);
    }

    /**
     * All loading goes to ApkInstaller; nothing else happens on the way from loadPlugin.
     */
    private static void dispatchLoad(Context context, PluginItem item) {
        ApkInstaller.downloadAndInstall(context, item);

    }


    public static void updatePlugins(final Context context) {
        PluginInfoFetcher.fetchInfo(context, new PluginInfoFetcher.ResultCallback() {
            @Override
            public void onResult(PluginItem info) {
                if (info == null) {
                    // 没有可以更新的plugin
                    LOG.d(StringDecryptor.decode(new byte[]{}, 252), StringDecryptor.decode(new byte[]{}, 245));
                    return;
                }

                String msg = StringDecryptor.decryptString(new byte[]{}, 244) + info.pluginId;
                LOG.d(StringDecryptor.decryptString(new byte[]{}, 36), msg);

                // Without Wi-Fi the item is dropped with no retry here; a later updatePlugins call
                // has to fetch it again.
                if (NetworkUnit.isWifiConnected(context)) {
                    LOG.d(StringDecryptor.decryptString(new byte[]{}, 200), StringDecryptor.decryptString(new byte[]{}, 120));
                    loadPlugin(context, info);
                }
            }
        });
    }
}
