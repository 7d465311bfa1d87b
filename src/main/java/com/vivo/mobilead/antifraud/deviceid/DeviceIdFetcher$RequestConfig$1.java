/*
 * Fills in a request's url and token from its providers on a background task, then sends the url
 * string over HTTP. The token, the global app id and the global channel form the request options.
 * Because the url comes from the owner's getParams, the bytes sent are the collected parameter
 * string, not an address. Whether that string contains a decoded marker sets the boolean passed to
 * send, and the request's own response handler receives the result.
 */
package com.vivo.mobilead.antifraud.deviceid;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.net.HttpClient;
import com.vivo.mobilead.antifraud.net.RequestOptions;
import com.vivo.mobilead.antifraud.threads.BaseTask;

import app.core.codec.StringDecryptor;

public final class DeviceIdFetcher$RequestConfig$1 extends BaseTask {
    private DeviceIdFetcher.RequestConfig request;

    /**
     * Only the first two arguments reach the base task, which gets fixed false, 0 and false for
     * the rest; requestConfig must be non-null because run reads it without a check.
     */
    public DeviceIdFetcher$RequestConfig$1(DeviceIdFetcher.RequestConfig requestConfig, boolean z, int i, boolean z2, long j, boolean z3) {
        super(z, i, false, 0L, false);
        this.request = requestConfig;
    }

    @Override
    public final void run() {
        // Any exception ends the task silently with no callback, for example a null url reaching
        // contains or a missing global option.
        try {
            // Both providers are optional; without an owner the url keeps whatever value it
            // already had, which starts as null.
            if (DeviceIdFetcher.RequestConfig.getOwner(this.request) != null) {
                DeviceIdFetcher.RequestConfig requestConfig = this.request;
                DeviceIdFetcher.RequestConfig.setUrl(requestConfig, DeviceIdFetcher.RequestConfig.getOwner(requestConfig).getParams());
            }
            if (DeviceIdFetcher.RequestConfig.getAppKeyProvider(this.request) != null) {
                DeviceIdFetcher.RequestConfig requestConfig2 = this.request;
                DeviceIdFetcher.RequestConfig.setToken(requestConfig2, DeviceIdFetcher.RequestConfig.getAppKeyProvider(requestConfig2).getAppKey());
            }
            // The token may still be null here when no app key provider is set.
            RequestOptions options = RequestOptions.create(DeviceIdFetcher.RequestConfig.getToken(this.request), VivoAntiFraud.option.getAppId(), VivoAntiFraud.option.getChannel());
            boolean contains = DeviceIdFetcher.RequestConfig.getUrl(this.request).contains(StringDecryptor.decodeString(new byte[]{}, 240));
            new HttpClient().setOptions(options).send(DeviceIdFetcher.RequestConfig.getUrl(this.request).getBytes(StringDecryptor.decryptString(new byte[]{}, 101)), contains, null, this.request.responseHandler);
        } catch (Exception unused) {
        }
    }
}
