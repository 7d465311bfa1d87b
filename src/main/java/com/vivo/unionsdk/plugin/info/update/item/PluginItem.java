package com.vivo.unionsdk.plugin.info.update.item;

import com.vivo.unionsdk.network.LoadResult;

/** The plugin server's offer of a newer plugin APK. */
public class PluginItem extends LoadResult {
    public boolean needUpdate;
    public String pluginId;
    public int version;
    /** Download URL of the APK. */
    public String loadType;
    public String digest;
}
