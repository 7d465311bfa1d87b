/*
 * Decides whether the current network is behind a captive portal by requesting a configured URL
 * and inspecting the reply. Two singletons differ by mode: mode 1 probes only over a connected
 * Wi-Fi network, mode 2 probes on any network, and the mode is also handed to ConnectionFactory.
 * Callers start a check with startCheck or ensureChecked, or call isPortalAvailable to start one
 * and block up to five seconds; the worker publishes the outcome through the volatile state field
 * and a notifyAll on lock. A probe passes through probePortal, openConnection, readResponse and
 * handleRedirect, where a redirect is signalled by throwing RedirectException so the loop reissues
 * the request to the URL kept in RedirectState. Each finished check is tagged with a network key,
 * the Wi-Fi SSID or else the SIM carrier code.
 */
package com.vivo.ic.dm.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.ConnectionFactory;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.core.codec.StringDecryptor;

/**
 * Each instance runs at most one check at a time, and its outcome stays readable after the check
 * finishes until the next check overwrites it.
 */
public class PortalChecker {

    public static final int RESULT_NONE = 0;

    /**
     * state moves from IDLE to RUNNING in startCheck, then to FAILED or SUCCEEDED when the worker
     * finishes; isPortalAvailable and ensureChecked compare it against the raw numbers 0, 2 and 3
     * that these constants hold.
     */
    private static final int STATE_IDLE = 0;

    private static final int STATE_RUNNING = 1;

    private static final int STATE_FAILED = 2;

    private static final int STATE_SUCCEEDED = 3;

    private static final int TIMEOUT_MS = 6000;

    private static final int MAX_ATTEMPTS = 3;

    private static final int DEFAULT_HOPS = 6;

    public static final int MAX_REDIRECTS = 7;

    /**
     * readResponse counts a 200 or 204 body as a portal page only when one of these expressions is
     * found in it, compiled case-insensitively.
     */
    private static final String[] PORTAL_PATTERNS = new String[]{};

    /**
     * instance is built with mode 1 and secondaryInstance with mode 2, each lazily under the class
     * lock.
     */
    private static PortalChecker instance;
    private static PortalChecker secondaryInstance;

    private static final String PREF_KEY = StringDecryptor.decryptString(new byte[]{}, 209);
    private static final String CONFIG_KEY = StringDecryptor.StringTableReader(new byte[]{}, 136);
    public static final String LOG_TAG = StringDecryptor.StringTableReader(new byte[]{}, 117);
    /**
     * Monitor for the step that publishes a finished check, and the object isPortalAvailable waits
     * on.
     */
    private final Object lock = new Object();
    /**
     * Starts null; the constructor may set it, otherwise runPortalCheck fills it from ConfigCache
     * on first use, and an empty value from there disables every later probe by this instance.
     */
    public String portalUrl = null;
    /**
     * Volatile so a waiting or polling thread sees the worker's final write.
     */
    private volatile int state = STATE_IDLE;
    private int mode;
    /**
     * Network key recorded when the last check finished; isPortalAvailable compares it with the
     * current key to decide whether a new check is needed.
     */
    private String lastNetworkKey = null;

    private PortalChecker(int mode) {
        this.mode = mode;
        // Any property value other than the compared constant pins portalUrl to a fixed string, so
        // runPortalCheck never consults ConfigCache for that instance.
        String value = getPropertyOrDefault(
                StringDecryptor.StringTableReader(new byte[]{}, 71),
                StringDecryptor.decryptString(new byte[]{}, 180));
        if (!value.equals(StringDecryptor.decryptString(new byte[]{}, 164))) {
            this.portalUrl = StringDecryptor.StringTableReader(new byte[]{}, 103);
        }
    }

    // Looks a value up by reflection; falls back to the default when it is missing or empty.
    private static String getPropertyOrDefault(String key, String defaultValue) {
        String value;
        try {
            // Invoking with a null receiver means the looked-up method must be static and take a
            // single String.
            value = (String) Class.forName(StringDecryptor.StringTableReader(new byte[]{}, 53))
                    .getMethod(StringDecryptor.StringTableReader(new byte[]{}, 57), new Class[]{String.class})
                    .invoke(null, new Object[]{key});
        } catch (Throwable t) {
            t.printStackTrace();
            value = defaultValue;
        }
        return (value == null || value.length() == 0) ? defaultValue : value;
    }

    /**
     * Double-checked creation of the mode 1 checker; the second null test inside the class lock
     * keeps two racing callers from building two instances.
     */
    public static PortalChecker getInstance() {
        if (instance == null) {
            synchronized (PortalChecker.class) {
                if (instance == null) {
                    instance = new PortalChecker(1);
                }
            }
        }
        return instance;
    }

    /**
     * Same pattern as getInstance, building the mode 2 checker, whose probes are not restricted to
     * Wi-Fi.
     */
    public static PortalChecker getSecondaryInstance() {
        if (secondaryInstance == null) {
            synchronized (PortalChecker.class) {
                if (secondaryInstance == null) {
                    secondaryInstance = new PortalChecker(2);
                }
            }
        }
        return secondaryInstance;
    }

    /**
     * Yields the leading digits of the SIM operator; "0" when there is no TelephonyManager or the
     * operator is null or shorter than five characters, and null when context is null or the
     * lookup throws.
     */
    private String getCarrierCode(Context context) {
        String simOperator;
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(StringDecryptor.decryptString(
                            new byte[]{76, 69, 81, 114, 82, 83, 65, 61, 10}, 92));
            if (telephonyManager == null) {
                return String.valueOf(0);
            }
            String operator = telephonyManager.getSimOperator();
            if (operator != null && operator.length() >= 5) {
                StringBuilder sb = new StringBuilder();
                try {
                    // Only the first six characters are examined: "310260123" becomes "310260",
                    // while "46001" is kept whole.
                    simOperator = operator.length() > 6 ? operator.substring(0, 6) : operator;
                    // Collect the first run of digits.
                    for (int i = 0; i < simOperator.length(); i++) {
                        if (!Character.isDigit(simOperator.charAt(i))) {
                            // A non-digit before any digit is skipped and a non-digit after digits
                            // ends the run, so "a46b9" yields "46".
                            if (sb.length() > 0) {
                                break;
                            }
                        } else {
                            sb.append(simOperator.charAt(i));
                        }
                    }
                    return sb.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return String.valueOf(0);
                }
            }
            return String.valueOf(0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the SSID only while the active network is Wi-Fi; null for mobile data, no
     * connection, a missing service or connection info, or any exception.
     */
    private String getWifiSsid(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(StringDecryptor.decryptString(new byte[]{}, 10));
            if (connectivityManager == null) {
                return null;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null || activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                return null;
            }
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(StringDecryptor.decryptString(new byte[]{}, 194));
            if (wifiManager == null) {
                return null;
            }
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo == null) {
                return null;
            }
            return connectionInfo.getSSID();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Falls back to the carrier code when the SSID is null or empty, so the key is itself null
     * when both lookups fail.
     */
    private String getNetworkKey(Context context) {
        String wifiSsid = getWifiSsid(context);
        return TextUtils.isEmpty(wifiSsid) ? getCarrierCode(context) : wifiSsid;
    }

    /**
     * Returns true only when the state ends SUCCEEDED, and false at once if the download manager
     * is not initialised.
     */
    public boolean isPortalAvailable(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }
        String networkKey = getNetworkKey(context);
        // Only a FAILED outcome recorded on the same network is reused; a changed key, no recorded
        // key or any other state starts a new check. A null current key never equals the recorded
        // one, so a network with neither SSID nor carrier code is probed on every call.
        if (this.lastNetworkKey == null || !this.lastNetworkKey.equals(networkKey)
                || this.state != 2) {
            startCheck(context);
            // Off the main thread startCheck ran the probe inline, so the state is already final
            // and the wait is skipped; on the main thread the probe runs on a ThreadManager worker
            // and this thread waits at most 5000 ms for its notifyAll. If the wait times out or is
            // interrupted, the state is still RUNNING and the method reports false.
            synchronized (this.lock) {
                if (this.state != 2 && this.state != 3) {
                    try {
                        this.lock.wait(5000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return this.state == 3;
    }

    /**
     * Starts a check only if none has ever started; a running or finished check is left alone.
     */
    public void ensureChecked(Context context) {
        if (this.state == 0) {
            startCheck(context);
        }
    }

    /**
     * A call while a check is RUNNING only logs the mode and returns, which is how one check per
     * instance is kept.
     */
    public void startCheck(final Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }
        if (this.state == 1) {
            VLog.i(StringDecryptor.StringTableReader(new byte[]{}, 65),
                    StringDecryptor.decryptString(new byte[]{}, 185) + this.mode);
            return;
        }
        this.state = 1;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The probe runs outside the lock and only publishing the outcome is synchronised,
                // so waiters hold no lock during network I/O.
                boolean success = runPortalCheck(context, mode);
                synchronized (lock) {
                    int newState = success ? STATE_SUCCEEDED : STATE_FAILED;
                    state = newState;
                    // The key is read after the probe, so it reflects the network at completion,
                    // which may differ from the one present when the check began.
                    lastNetworkKey = getNetworkKey(context);
                    VLog.i(StringDecryptor.StringTableReader(new byte[]{}, 78),
                            StringDecryptor.StringTableReader(new byte[]{}, 187)
                                    + lastNetworkKey
                                    + StringDecryptor.decryptString(new byte[]{}, 182)
                                    + state);
                    // Wakes every thread waiting in isPortalAvailable, only after both state and
                    // key are set.
                    lock.notifyAll();
                }
            }
        };
        // On the main thread the check is posted to ThreadManager so no network I/O runs there; on
        // any other thread it runs inline and startCheck returns only once the check is finished.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadManager.getInstance()
                    .post2(runnable, StringDecryptor.StringTableReader(new byte[]{}, 227));
        } else {
            runnable.run();
        }
    }

    /**
     * Builds portalUrl once from a ConfigCache entry wrapped in a fixed prefix and suffix; a
     * missing entry leaves it empty rather than null, so it is not looked up again and every later
     * call returns false.
     */
    private boolean runPortalCheck(Context context, int mode) {
        if (this.portalUrl == null) {
            String value = ConfigCache.getInstance()
                    .getValue(StringDecryptor.decryptString(new byte[]{}, 248), null);
            if (value == null) {
                this.portalUrl = "";
            } else {
                this.portalUrl = StringDecryptor.decryptString(new byte[]{}, 215) + value
                        + StringDecryptor.decryptString(new byte[]{}, 94);
            }
        }
        if (TextUtils.isEmpty(this.portalUrl)) {
            return false;
        }
        // Mode 2 probes on whatever network is active, skipping the connectivity tests below.
        if (mode == 2) {
            return probePortal(mode);
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
                .getSystemService(StringDecryptor.StringTableReader(new byte[]{}, 137))).getActiveNetworkInfo();
        // Mode 1 reports no portal on mobile data and probes only a Wi-Fi network in the CONNECTED
        // state; any other or absent network also yields false.
        if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        if (activeNetworkInfo != null && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED
                && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return probePortal(mode);
        }
        return false;
    }

    // Follows redirects and retries time-outs; gives up after three time-outs or ten retries.
    private boolean probePortal(int mode) {
        // Set from lastResult only when the loop ends through its exit test; the outer catch
        // breaks with it still false.
        boolean portalPresent = false;
        RedirectState redirectState = new RedirectState();
        redirectState.originalUrl = this.portalUrl;
        redirectState.currentUrl = this.portalUrl;
        boolean finished = false;
        boolean lastResult = false;
        int attempts = 0;
        HttpURLConnection httpURLConnection = null;
        while (true) {
            // attempts is shared by redirects and time-outs. Two time-outs followed by a 200 reply
            // give attempts 1 and 2 and then readResponse's result; three time-outs set finished
            // with a false result.
            if (finished || attempts >= 10) {
                portalPresent = lastResult;
                break;
            }
            try {
                try {
                    httpURLConnection = this.openConnection(redirectState.currentUrl, mode);
                    // A null connection from ConnectionFactory ends the probe at once with false
                    // and skips the summary log.
                    if (null == httpURLConnection) {
                        return false;
                    }
                    lastResult = this.readResponse(redirectState, httpURLConnection);
                } catch (RedirectException redirectException) {
                    VLog.i(StringDecryptor.StringTableReader(new byte[]{}, 48),
                            StringDecryptor.decryptString(new byte[]{}, 65) + attempts);
                    attempts++;
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    continue;
                } catch (SocketTimeoutException socketTimeoutException) {
                    VLog.i(StringDecryptor.StringTableReader(new byte[]{}, 109),
                            StringDecryptor.StringTableReader(new byte[]{}, 38) + attempts);
                    if (++attempts >= 3) {
                        finished = true;
                        lastResult = false;
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    continue;
                } catch (Throwable th) {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    throw th;
                }
                // A reply that readResponse handled without a redirect or time-out ends the loop
                // with its result.
                httpURLConnection.disconnect();
                finished = true;
            } catch (Exception exception) {
                VLog.i(StringDecryptor.StringTableReader(new byte[]{}, 149),
                        StringDecryptor.decryptString(new byte[]{}, 91) + exception);
                exception.printStackTrace();
                break;
            }
        }
        VLog.i(StringDecryptor.decryptString(new byte[]{}, 168),
                StringDecryptor.decryptString(new byte[]{}, 102)
                        + portalPresent + StringDecryptor.decryptString(new byte[]{}, 76) + this.mode);
        return portalPresent;
    }

    /**
     * Returns an HttpURLConnection configured for one probe request, or null when
     * ConnectionFactory gives none.
     */
    private HttpURLConnection openConnection(String url, int mode) throws IOException {
        URL targetUrl = new URL(url);
        HttpURLConnection httpURLConnection =
                (HttpURLConnection) ConnectionFactory.getInstance().openConnection(targetUrl, null, mode);
        if (null == httpURLConnection) {
            return null;
        }
        // Both limits are 6000 ms; exceeding either raises SocketTimeoutException from the I/O
        // call that hit it.
        httpURLConnection.setConnectTimeout(6000);
        httpURLConnection.setReadTimeout(6000);
        // Two request headers whose names and values come from the string table.
        httpURLConnection.setRequestProperty(
                StringDecryptor.StringTableReader(new byte[]{}, 252),
                StringDecryptor.decryptString(new byte[]{}, 163));
        httpURLConnection.setRequestProperty(StringDecryptor.decryptString(new byte[]{}, 34),
                StringDecryptor.decryptString(new byte[]{}, 37));
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setDoInput(true);
        return httpURLConnection;
    }

    /**
     * Returns true only for a 200 or 204 reply whose body matches a portal pattern; every other
     * status gives false, except that a followed redirect leaves as a thrown RedirectException.
     */
    private boolean readResponse(RedirectState redirectState, HttpURLConnection httpURLConnection)
            throws RedirectException {
        // Starts true, and nothing after the body test can throw, so an SSLPeerUnverifiedException
        // anywhere in the request reports a portal.
        boolean portalDetected = true;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            int responseCode = httpURLConnection.getResponseCode();
            VLog.d(StringDecryptor.decryptString(new byte[]{}, 74),
                    StringDecryptor.StringTableReader(new byte[]{}, 185) + responseCode);
            // Lines are joined without separators, so patterns cannot depend on line breaks; an
            // empty body, as a 204 normally has, cannot match and gives false.
            if (responseCode == 204 || responseCode == 200) {
                inputStream = httpURLConnection.getInputStream();
                bufferedReader = new BufferedReader(
                        new InputStreamReader(inputStream, StringDecryptor.StringTableReader(new byte[]{}, 92)));
                StringBuilder stringBuilder = new StringBuilder();
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    stringBuilder.append(line);
                }
                String responseText = stringBuilder.toString();
                VLog.d(StringDecryptor.StringTableReader(new byte[]{}, 93),
                        StringDecryptor.decryptString(new byte[]{}, 147) + responseText);
                boolean matchFound = false;
                if (!TextUtils.isEmpty(responseText)) {
                    for (String patternString : PORTAL_PATTERNS) {
                        Matcher matcher = Pattern.compile(patternString, Pattern.CASE_INSENSITIVE)
                                .matcher(responseText);
                        // The first matching pattern ends the search and its matched text is
                        // logged.
                        if (matcher.find()) {
                            VLog.d(StringDecryptor.decryptString(new byte[]{}, 154),
                                    StringDecryptor.decryptString(new byte[]{}, 166) + matcher.group());
                            matchFound = true;
                            break;
                        }
                    }
                }
                if (!matchFound) {
                    portalDetected = false;
                }
            } else {
                // Only these four codes are followed, so 308 and other 3xx codes count as no
                // portal. handleRedirect either throws, leaving through the finally block, or
                // returns when it cannot follow, leaving portalDetected false.
                if (responseCode == 301 || responseCode == 302 || responseCode == 303 || responseCode == 307) {
                    handleRedirect(redirectState, httpURLConnection, responseCode);
                }
                portalDetected = false;
            }
            return portalDetected;
        } catch (SSLPeerUnverifiedException e) {
            VLog.i(StringDecryptor.StringTableReader(new byte[]{}, 108),
                    StringDecryptor.StringTableReader(new byte[]{}, 43) + e);
            return portalDetected;
        } catch (IOException e) {
            VLog.i(StringDecryptor.decryptString(new byte[]{}, 158),
                    StringDecryptor.StringTableReader(new byte[]{}, 239) + e);
            e.printStackTrace();
            return false;
        } finally {
            // Stream and reader are closed separately, and a close failure is only printed, so one
            // failing close does not skip the other.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Follows a redirect only while fewer than seven have been taken in this probe and the
     * redirect header is present and non-empty; otherwise it returns and the reply counts as no
     * portal.
     */
    private void handleRedirect(RedirectState redirectState, HttpURLConnection httpURLConnection,
                                int redirectCode) throws RedirectException {
        VLog.i(StringDecryptor.StringTableReader(new byte[]{}, 221),
                StringDecryptor.StringTableReader(new byte[]{}, 75) + redirectCode);
        if (redirectState.redirectCount >= 7) {
            return;
        }
        String headerField = httpURLConnection
                .getHeaderField(StringDecryptor.decryptString(new byte[]{}, 141));
        if (TextUtils.isEmpty(headerField)) {
            return;
        }
        VLog.d(StringDecryptor.decryptString(new byte[]{}, 157),
                StringDecryptor.decryptString(new byte[]{}, 113) + headerField);
        try {
            // The target is resolved against originalUrl, not currentUrl, so a relative path in a
            // later hop keeps the scheme and host of the first URL; an unparsable target is logged
            // and not followed.
            headerField = new URI(redirectState.originalUrl).resolve(new URI(headerField)).toString();
        } catch (URISyntaxException e) {
            VLog.d(StringDecryptor.decryptString(new byte[]{}, 179),
                    StringDecryptor.decryptString(new byte[]{}, 192) + headerField
                            + StringDecryptor.decryptString(new byte[]{}, 82)
                            + redirectState.originalUrl);
            return;
        }
        // After seven followed redirects, attempts in probePortal is 7; the eighth redirect reply
        // finds redirectCount at 7, returns here, and the probe ends with false.
        redirectState.redirectCount++;
        redirectState.currentUrl = headerField;
        // Throwing skips the rest of readResponse and is how probePortal learns to reissue the
        // request.
        throw new RedirectException();
    }

    /** Thrown to make the caller retry with the redirect target. */
    public static class RedirectException extends Throwable {
        /**
         * Private, so only PortalChecker creates it; extending Throwable rather than Exception
         * keeps it out of the IOException and Exception handlers in readResponse and probePortal.
         */
        private RedirectException() {
        }
    }

    /**
     * Mutable progress of one probePortal call: originalUrl stays the first URL, currentUrl is the
     * next one to request, and redirectCount counts redirects followed so far.
     */
    public static class RedirectState {
        public String currentUrl;
        public String originalUrl;
        public int redirectCount;

        /**
         * Created fresh for each probe, so redirect counts never carry over between checks.
         */
        private RedirectState() {
        }
    }
}
