package com.vivo.httpdns.client;

import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.network.NetworkChangeCallback;
import com.vivo.httpdns.util.NetworkState;

/**
 * The resolver's network-change callback: takes the new network's name, which keys the DNS cache
 * (records of one network are not served on another).
 */
public class NetworkListener implements NetworkChangeCallback {
    private final HttpDnsManager.InitTask task;

    public NetworkListener(HttpDnsManager.InitTask task) {
        this.task = task;
    }

    @Override
    public void onChanged() {
        ConfigOptions options = HttpDnsManager.getConfigOptions(task.manager);
        NetworkState.updateNetworkName(task.context, options != null && options.getNetworkName());
    }
}
