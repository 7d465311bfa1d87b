/*
 * Checks whether a link responds with an HTTP status from 200 to 399, returning false on any
 * exception. When HttpDNS is enabled, allowed by the stored switch and the device is a vivo phone,
 * it looks up the host's IPs synchronously. It then connects to the first IP and checks the
 * certificate against the original host. If the lookup yields nothing, it falls back to a normal
 * connection and sends a report built from the four constructor strings on a background pool. Both
 * connection paths go through openSniConnection, which sets up TLS for HTTPS links.
 */
package com.vivo.mobilead.net;

import android.content.Context;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.SingletonManager;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.SdkConfig;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.core.codec.StringDecryptor;

public class UrlChecker extends BaseHelper {
    /**
     * These four strings are only used for the report sent when the HttpDNS lookup returns no IP.
     */
    private String reportLabel;
    private String reportExtra;
    private String reportAction;
    private String reportCategory;
    /**
     * This flag is only the first of three conditions; the stored switch must also equal 1 and the
     * device must be a vivo phone.
     */
    private boolean useHttpDns = false;

    public UrlChecker(boolean useHttpDns, String action, String category, String label, String extra) {
        this.useHttpDns = useHttpDns;
        reportAction = action;
        reportCategory = category;
        reportLabel = label;
        reportExtra = extra;
    }

    /**
     * 判断跳转链接是否可用
     *
     * @return true 可用 false 不可用
     */
    public boolean checkUrl(String linkUrl) {
        // Stays false unless a status code in range is read, so every exception path returns
        // false.
        boolean isValid = false;
        Context context = AdManager2.getInstance().getContext();
        // With a context, a true result from NetworkUtil.checkNetwork ends the check with false
        // before any connection is made. A null context skips this test.
        if (context != null) {
            if (NetworkUtil.checkNetwork(AdManager2.getInstance().getContext())) {
                return false;
            }
        }
        HttpURLConnection conn = null;
        try {
            URL url = new URL(linkUrl);
            if (useHttpDns && SingletonManager.getInstance().getHttpDnsSwitch() == 1 && SystemUtils.isVivoPhone()) {
                String host = url.getHost();
                // Blocking lookup on the caller's thread; a null or empty result takes the
                // fallback branch.
                final String[] ips = HttpDnsSDKService.getIpsByHostSync(StringDecryptor.decode(new byte[]{}, 129), host);
                if (ips != null && ips.length > 0) {
                    // 直接请求解析到的IP，证书校验仍使用原域名
                    String ip = ips[0];
                    String ipUrl = linkUrl.replaceFirst(host, ip);
                    conn = openSniConnection(new URL(ipUrl), true, host);
                    // Adds a request property whose value is the original host name, since the URL
                    // itself now holds only the IP.
                    conn.setRequestProperty(StringDecryptor.decode(new byte[]{}, 227), host);
                } else {
                    // The report runs on a cached pool, so it does not add to the time taken by
                    // the check.
                    conn = openConnection(url);
                    ThreadUtils2.runOnCachedPool(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            AdReportUtil.report(reportAction, reportCategory, reportLabel, reportExtra);
                        }
                    });
                }
            } else {
                conn = openConnection(url);
            }
            // Connect and read time out after 10 seconds each, so a check can block for about 20
            // seconds plus the DNS lookup.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(false);
            // Caches are disabled so that each check reaches the network.
            conn.setUseCaches(false);
            conn.setRequestMethod(StringDecryptor.decode(new byte[]{}, 78));
            String headerKey = StringDecryptor.decode(new byte[]{}, 48);
            conn.setRequestProperty(headerKey, SdkConfig.getInstance().getUserAgent());
            // Reading the status code is what actually sends the request.
            int code = conn.getResponseCode();
            LogUtil.info(StringDecryptor.decode(new byte[]{}, 49), StringDecryptor.decode(new byte[]{}, 131) + code);
            // Both ends are inclusive, so 3xx statuses also count as reachable.
            if (code >= 200 && code <= 399) {
                isValid = true;
            }
        } catch (EOFException e) {
            LogUtil.error(StringDecryptor.decode(new byte[]{}, 22), StringDecryptor.decode(new byte[]{}, 137), e);
        } catch (IOException e) {
            LogUtil.error(StringDecryptor.decode(new byte[]{}, 167), StringDecryptor.decode(new byte[]{}, 133), e);
        } catch (Exception e) {
            LogUtil.error(StringDecryptor.decode(new byte[]{}, 74), StringDecryptor.decode(new byte[]{}, 14), e);
        } finally {
            try {
                IoUtils.closeQuietly((Closeable) null);
                IoUtils.closeQuietly((Closeable) null);
                // The connection is released on every path; a failure while closing is logged and
                // not rethrown, so the result is unaffected.
                if (null != conn) {
                    conn.disconnect();
                }
            } catch (Exception e2) {
                String closeConnExceptionInfo = StringDecryptor.decode(new byte[]{}, 50) + e2;
                LogUtil.error(StringDecryptor.decode(new byte[]{}, 197), closeConnExceptionInfo);
            }
        }
        return isValid;
    }

    /**
     * Plain path: no SNI, and HTTPS connections get the default SSL factory from NetUtils.
     */
    private HttpURLConnection openConnection(URL url)
        throws IOException {
        return openSniConnection(url, false, "");
    }

    /**
     * Non-HTTPS connections are returned untouched. For HTTPS with isSni, the socket factory is
     * built from the connection, and hostname checks use the given host.
     */
    private HttpURLConnection openSniConnection(URL url, boolean isSni, final String host)
        throws IOException {
        URLConnection source = url.openConnection();
        HttpURLConnection connection = (HttpURLConnection) source;
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
            if (isSni) {
                TlsSniSocketFactory sslSocketFactory = new TlsSniSocketFactory(httpsConnection);
                httpsConnection.setSSLSocketFactory(sslSocketFactory);
                httpsConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        // The host name passed in (the IP) is ignored; the certificate is verified
                        // against the original host captured from the caller.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSession);
                    }
                });
            } else {
                NetUtils.applyDefaultSslFactory((HttpsURLConnection) connection);
            }
        }
        return connection;
    }
}
