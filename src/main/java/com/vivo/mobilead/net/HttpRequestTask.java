/*
 * Performs one HTTP request described by a BaseRequest and returns the value its parser builds,
 * with a retry loop that can wrap it. doRequest checks network state and cancellation, then builds
 * a form-encoded body from the request's header map for type 2. It opens the connection through
 * HTTP DNS with SNI when enabled, or directly otherwise, sends the request, and on status 200
 * hands the stream and flattened headers to config.parseResponse and config.deliver. Caught
 * exceptions and non-200 codes end in a RequestException with code 40216 after the connection is
 * disconnected, while non-Exception throwables are rethrown. requestWithRetry calls doRequest up
 * to a given count.
 */
package com.vivo.mobilead.net;

import android.net.Uri;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.SingletonManager;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.core.codec.StringDecryptor;

/**
 * Holds one request configuration plus the values passed to the HTTP DNS miss report; doRequest
 * never changes these fields, so it can be run again on each retry.
 */
public class HttpRequestTask extends BaseHelper {

    /**
     * requestTag, adId, adToken and reportUrl are only passed to AdReportUtil.reportHttpDnsMiss
     * when HTTP DNS returns no address; with the one-argument constructor they stay null.
     */
    private String requestTag;
    private String adId;
    private String adToken;
    private String reportUrl;
    /**
     * Supplies the URL, request type, header map, cancel and finish state, parser and delivery
     * callback.
     */
    private BaseRequest config;
    /**
     * Stays false with the one-argument constructor, so those tasks always connect directly.
     */
    private boolean httpDnsEnabled = false;

    public HttpRequestTask(BaseRequest request) {
        this.config = request;
    }

    public HttpRequestTask(BaseRequest request, boolean httpDnsEnabled, String requestTag, String adId, String adToken, String reportUrl) {
        this.config = request;
        this.httpDnsEnabled = httpDnsEnabled;
        this.requestTag = requestTag;
        this.adId = adId;
        this.adToken = adToken;
        this.reportUrl = reportUrl;
    }

    /**
     * Calls doRequest up to retryTimes times and returns the first result; only RequestException
     * leads to another attempt. With retryTimes 3 and two failures, the third call's result is
     * returned; with three failures, or retryTimes of zero or less, a RequestException with code
     * 40216 is thrown.
     */
    public Object requestWithRetry(int retryTimes) throws RequestException {
        Object result;
        for (int i = 0; i < retryTimes; i ++) {
            LogUtil.log(StringDecryptor.decode(new byte[]{}, 245), StringDecryptor.decode(new byte[]{}, 17) + i);
            try {
                result = doRequest();
                return result;
            } catch (RequestException re) {
                LogUtil.logError(StringDecryptor.decode(new byte[]{}, 104), StringDecryptor.decode(new byte[]{}, 206));
            }
        }
        throw new RequestException(40216,
                StringDecryptor.decryptString(new byte[]{}, 84));
    }

    public Object doRequest() throws RequestException {
        Object result = null;
        boolean responseOk = false;
        // Fails with code 40216 before any connection when a context is set and
        // NetworkUtil.checkNetwork returns true for it; with no context the check is skipped.
        if (AdManager2.getInstance().getContext() != null && NetworkUtil.checkNetwork(AdManager2.getInstance().getContext())) {
            throw new RequestException(40216,
                    StringDecryptor.decode(new byte[]{}, 170));
        }

        String url = config.getUrl();
        // A cancelled request that has not finished fails with code 402127, which requestWithRetry
        // handles like any other RequestException and retries.
        if (this.config.isCancelled() && !this.config.isFinished()) {
            throw new RequestException(402127,
                    StringDecryptor.decryptString(new byte[]{}, 206));
        }

        String request = StringDecryptor.decryptString(new byte[]{}, 179) + url + StringDecryptor.decode(new byte[]{}, 224);
        LogUtil.log(StringDecryptor.decode(new byte[]{}, 94), request);

        int type = config.getType();
        Uri.Builder builder = new Uri.Builder();
        // For type 2 the header map becomes URL-encoded query pairs that are later written as the
        // body, and a null map yields an empty body. For example {a=1, b=x y} gives a=1&b=x%20y,
        // in the map's iteration order.
        if (type == 2) {
            Map<String, String> headers = config.getHeaders();
            if (headers == null) {
                headers = new HashMap<>();
            }
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // Only type 2 appended anything, and only type 2 uses this value.
        String query = builder.build().getEncodedQuery();

        String logUrl = StringDecryptor.decryptString(new byte[]{}, 63) + url;
        LogUtil.log(StringDecryptor.decode(new byte[]{}, 164), logUrl);

        HttpURLConnection urlConnection = null;
        BufferedOutputStream bos = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            URL realUrl = new URL(url);
            // HTTP DNS is used only when this task enabled it, the shared switch equals 1, and the
            // device check passes.
            if (this.httpDnsEnabled && SingletonManager.getInstance().getHttpDnsSwitch() == 1 && SystemUtils.isVivoPhone()) {
                String hostName = realUrl.getHost();
                String[] addresses = HttpDnsSDKService.getIpsByHostSync(StringDecryptor.decryptString(new byte[]{}, 225), hostName);
                if (addresses != null && addresses.length > 0) {
                    String newUrl = url.replaceFirst(hostName, addresses[0]);
                    urlConnection = openConnectionWithSni(newUrl, true, hostName);
                    urlConnection.setRequestProperty(StringDecryptor.decryptString(new byte[]{}, 140), hostName);
                } else {
                    // With no address the request still goes out directly, and the miss is
                    // reported on a cached thread pool so reporting does not hold up the request.
                    urlConnection = openConnection2(url);
                    ThreadUtils2.runOnCachedPool(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            AdReportUtil.reportHttpDnsMiss(requestTag, adId, adToken, reportUrl); // 没IP的情况下，请求上报
                        }
                    });
                }
            } else {
                urlConnection = openConnection2(url);
            }
            // Connecting and each read wait at most 10 seconds before an IOException ends this
            // attempt.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);

            switch (type) {
                case 2:
                    urlConnection.setDoOutput(true);
                    // Fixed-length streaming needs the exact byte count before writing; the
                    // encoded query is plain ASCII, so this count matches what bos writes.
                    urlConnection.setFixedLengthStreamingMode(query.getBytes().length);
                    urlConnection.setRequestMethod(StringDecryptor.decode(new byte[]{}, 132));
                    os = urlConnection.getOutputStream();
                    bos = new BufferedOutputStream(os);
                    bos.write(query.getBytes());
                    bos.flush();

                    // 已正常关闭的流在异常处理中不再关闭
                    bos.close();
                    bos = null;
                    os.close();
                    os = null;
                    break;
                // Type 1 only sets the method and sends no body; other types keep the connection's
                // default method.
                case 1:
                    urlConnection.setRequestMethod(StringDecryptor.decode(new byte[]{}, 62));

                    break;
            }

            // Reading the header fields makes the connection send the request and read the
            // response headers, so for type 2 this has to come after the body stream is closed.
            Map<String, String> httpHeaderList = NetUtils.toSingleValueMap(urlConnection.getHeaderFields());

            LogUtil.log(StringDecryptor.decryptString(new byte[]{}, 125), StringDecryptor.decode(new byte[]{}, 221) + urlConnection.getResponseCode());
            // HttpURLConnection keeps the status after the first read, so the second
            // getResponseCode call does not resend the request.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = urlConnection.getInputStream();
                // parseResponse reads the stream through Response2. A null result skips deliver
                // but still counts as success, so this method can return null.
                Object objResult = config.parseResponse(new Response2(is, httpHeaderList));
                if (objResult != null) {
                    config.deliver(objResult);
                }
                result = objResult;
                responseOk = true;
            } else {
                // Non-200 codes leave responseOk false and end in the 40216 exception below.
                LogUtil.log(StringDecryptor.decode(new byte[]{}, 125), StringDecryptor.decode(new byte[]{}, 144) + false);
            }
        } catch (EOFException e) {
            // The EOF, IO and general Exception handlers only log and close open streams. Control
            // then falls through to the responseOk check, which disconnects and throws.
            LogUtil.logThrowable(StringDecryptor.decode(new byte[]{}, 199), StringDecryptor.decryptString(new byte[]{}, 3), e);
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e2) {
                    LogUtil.logError(StringDecryptor.decode(new byte[]{}, 76), StringDecryptor.decode(new byte[]{}, 52) + e2);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e2) {
                    LogUtil.logError(StringDecryptor.decryptString(new byte[]{}, 163), StringDecryptor.decode(new byte[]{}, 240) + e2);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e2) {
                    LogUtil.logError(StringDecryptor.decryptString(new byte[]{}, 202), StringDecryptor.decode(new byte[]{}, 235) + e2);
                }
            }
        } catch (IOException e) {
            LogUtil.logThrowable(StringDecryptor.decryptString(new byte[]{}, 201), StringDecryptor.decryptString(new byte[]{}, 167), e);
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e2) {
                    LogUtil.logError(StringDecryptor.decode(new byte[]{}, 26), StringDecryptor.decode(new byte[]{}, 232) + e2);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e2) {
                    LogUtil.logError(StringDecryptor.decode(new byte[]{}, 108), StringDecryptor.decode(new byte[]{}, 76) + e2);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e2) {
                    LogUtil.logError(StringDecryptor.decryptString(new byte[]{}, 109), StringDecryptor.decryptString(new byte[]{}, 139) + e2);
                }
            }
        } catch (Exception e) {
            LogUtil.logThrowable(StringDecryptor.decryptString(new byte[]{}, 144), StringDecryptor.decryptString(new byte[]{}, 249), e);
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e2) {
                    LogUtil.logError(StringDecryptor.decode(new byte[]{}, 48), StringDecryptor.decryptString(new byte[]{}, 133) + e2);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e2) {
                    LogUtil.logError(StringDecryptor.decryptString(new byte[]{}, 172), StringDecryptor.decryptString(new byte[]{}, 181) + e2);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e2) {
                    LogUtil.logError(StringDecryptor.decryptString(new byte[]{}, 125), StringDecryptor.decode(new byte[]{}, 204) + e2);
                }
            }
        } catch (Throwable t) {
            // Reached only by non-Exception throwables such as Errors. Streams are closed and the
            // connection disconnected here because the rethrow skips the cleanup below.
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e2) {
                    LogUtil.logError(StringDecryptor.decryptString(new byte[]{}, 134), StringDecryptor.decode(new byte[]{}, 206) + e2);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e2) {
                    LogUtil.logError(StringDecryptor.decode(new byte[]{}, 119), StringDecryptor.decryptString(new byte[]{}, 155) + e2);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e2) {
                    LogUtil.logError(StringDecryptor.decryptString(new byte[]{}, 113), StringDecryptor.decryptString(new byte[]{}, 56) + e2);
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            throw t;
        }

        // On success the input stream is closed here, because the try block leaves it open for the
        // parser.
        if (responseOk) {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e2) {
                    LogUtil.logError(StringDecryptor.decode(new byte[]{}, 25), StringDecryptor.decryptString(new byte[]{}, 222) + e2);
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            return result;
        }

        // Every caught failure that did not rethrow reaches this point, so the connection is
        // released before the exception is thrown.
        if (urlConnection != null) {
            urlConnection.disconnect();
        }
        throw new RequestException(40216,
                StringDecryptor.decode(new byte[]{}, 20));
    }

    private HttpURLConnection openConnection2(String url) throws IOException{
        // Plain connection path: useSni is false, so the empty host is never read.
        return openConnectionWithSni(url,false,"");
    }
    /**
     * 1.在HttpDns场景下需要使用HTTPDNS 返回的IP，就需要用TlsSniSocketFactory 配置SNI
     *
     * @param url 请求地址（HttpDns 场景下为 IP 地址）
     * @param useSni 是否进行了SNI 处理
     * @param host  原始地址，用于主机名校验
     */
    private HttpURLConnection openConnectionWithSni(String url, boolean useSni, final String host) throws IOException{
        HttpURLConnection conn = (HttpURLConnection)(new URL(url).openConnection());
        // Plain HTTP connections are returned untouched; only HTTPS ones get socket factory and
        // verifier settings.
        if (conn instanceof HttpsURLConnection) {
            if(useSni){//httpdns场景处理
                HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
                // The socket factory is built from this connection. The verifier checks the
                // certificate against the original host rather than the IP address now in the URL.
                httpsConn.setSSLSocketFactory(new TlsSniSocketFactory(httpsConn));
                httpsConn.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(
                                host, session);
                    }
                });
            }else{
                // HTTPS connections without SNI get the SSL setup from
                // NetUtils.applyDefaultSslFactory.
                NetUtils.applyDefaultSslFactory((HttpsURLConnection) conn);
            }
        }
        return conn;
    }



}
