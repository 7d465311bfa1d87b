/*
 * Holds a process-wide snapshot of the network type and name in atomic fields. updateNetworkType
 * and updateNetworkName refresh the snapshot from ConnectivityManager's active NetworkInfo, and
 * the boolean and getter methods only read it, so callers must update first. Until then the type
 * is -1, which counts as not connected, and the name is null. classifyNetwork maps a NetworkInfo
 * to the STATE_ codes, and describeNetworkType turns a code into a label. The phone type and
 * operator name bypass the snapshot and query TelephonyManager on each call.
 */
package com.vivo.httpdns.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.core.codec.StringDecryptor;

import com.vivo.httpdns.log.HttpDnsLogger;

public final class NetworkState {

    /**
     * Starts at -1 (STATE_NONE) and holds a STATE_ code or a negative DISCONNECTED or UNAVAILABLE
     * code; each is stored with a single atomic set.
     */
    private static AtomicInteger networkType = new AtomicInteger(-1);
    /**
     * Starts null and is returned as is by getCachedOperatorName; getOperatorName does not store
     * into it.
     */
    private static AtomicReference<String> cachedOperatorName = new AtomicReference<String>(null);
    /**
     * Null until the first updateNetworkName; "" when there is no active network or it is not
     * connected.
     */
    private static AtomicReference<String> networkName = new AtomicReference<String>(null);

    private static final String TAG = StringDecryptor.decode(new byte[]{}, 43);

    /**
     * no usable network.
     */
    private static final int DISCONNECTED = -4;

    /**
     * Network temporarily unavailable.
     */
    private static final int UNAVAILABLE = -5;

    /**
     * wifi network type.
     */
    public static final int STATE_WIFI = 1;

    /**
     * 2G network type.
     */
    public static final int STATE_2G = 2;

    /**
     * 3G network type.
     */
    public static final int STATE_3G = 3;

    /**
     * 4G network type.
     */
    public static final int STATE_4G = 4;

    /**
     * other simple network.
     */
    public static final int STATE_OTHER = 5;

    /**
     * Network type reported for NR (5G) mobile subtypes.
     */
    public static final int STATE_UNKNOWN = 6;

    /**
     * no network.
     */
    public static final int STATE_NONE = -1;

    //标准手机网络的支持的情况, 3g, 2g, 4g里面的类型
    //3G
    private static final int SUBTYPE_HSPA = 10; //支持HSPA协议的网络
    //2G
    private static final int SUBTYPE_GSM = 16; //GSM 支持
    //3G
    private static final int SUBTYPE_TD_SCDMA = 17; //TD_SCDMA 3G类型

    //以下是4G的类型
    private static final int SUBTYPE_IWLAN = 18; //IWLAN
    //NR, 即5G网络
    private static final int SUBTYPE_NR = 20;

    public static void warmUp(Context context, boolean detailedSsid) {
        // 空实现
    }

    /**
     * With ssidReadEnable false, only a generic label per network kind is stored, and no SSID or
     * carrier detail is read.
     */
    public static void updateNetworkName(Context context, boolean ssidReadEnable) {

        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        if (activeNetwork == null) {
            // A null NetworkInfo, which also covers a failed system lookup, becomes "" rather than
            // null.
            networkName.set("");
        } else {
            String name = resolveNetworkName(activeNetwork, context, ssidReadEnable);
            networkName.set(name);
        }
    }

    public static int getPhoneType(Context context) {
        // Queried on every call; returns -1 when the telephony service is unavailable.
        TelephonyManager tm =
                (TelephonyManager) context.getSystemService(StringDecryptor.decode(new byte[]{}, 16));
        if (tm != null) {
            return tm.getPhoneType();
        }
        return -1;
    }

    public static int getNetworkType() {

        return networkType.get();
    }

    public static void updateNetworkType(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        if (activeNetwork == null) {
            // A missing active network stores -1, the same as the initial value.
            networkType.set(-1);
            return;
        }

        // A negative DISCONNECTED or UNAVAILABLE result is stored as is.
        int type = classifyNetwork(activeNetwork);

        networkType.set(type);
    }

    public static boolean is4G() {

        return networkType.get() == STATE_4G;
    }

    public static boolean isUnknownNetwork() {

        return networkType.get() == STATE_UNKNOWN;
    }

    public static boolean isConnected() {

        // The test is greater than -1, so -1, -4 and -5 all count as not connected.
        return networkType.get() > -1;
    }

    public static boolean isConnectedMobile() {

        // Any non-negative code other than WIFI counts as mobile, including STATE_OTHER from
        // setOtherNetwork or from non-mobile transports.
        return networkType.get() > -1 && networkType.get() != NetworkState.STATE_WIFI;
    }

    private static boolean isWifiInternal() {

        return networkType.get() == STATE_WIFI;
    }

    /**
     * wifi网络是否连接？
     *
     * @return 是否连接
     */
    public static boolean isWifi() {

        return networkType.get() == STATE_WIFI;
    }

    public static void setOtherNetwork() {

        // Overrides the classified type until the next updateNetworkType.
        networkType.set(STATE_OTHER);
    }

    /**
     * Returns null when the service lookup or getActiveNetworkInfo throws, for example a
     * SecurityException without network-state permission; callers treat null as no network.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = null;
        NetworkInfo info = null;
        try {
            cm = (ConnectivityManager) context
                    .getSystemService(StringDecryptor.decode(new byte[]{}, 50));
        } catch (Throwable e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 217), StringDecryptor.decode(new byte[]{}, 220), e);
            }
        }
        if (cm == null) {
            return null;
        }
        try {
            info = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.debug(StringDecryptor.decode(new byte[]{}, 77), StringDecryptor.decode(new byte[]{}, 206), e);
            }
        }
        return info;
    }

    /**
     * 获取网络类型码
     */
    public static int getNetworkTypeCode() {
        // Returns the same stored value as getNetworkType.
        return networkType.get();
    }

    /**
     * 获取运营商名称
     *
     * @return 运营商名称, 无法获取时为null
     */
    public static String getOperatorName(Context context) {
        TelephonyManager manager =
                (TelephonyManager) context.getSystemService(StringDecryptor.decode(new byte[]{}, 233));
        // Read fresh each call; null when the telephony service is unavailable.
        return manager != null ? manager.getNetworkOperatorName() : null;
    }

    public static String getNetworkName() {
        return networkName.get();
    }

    /**
     * 网络类型，粗粒度的，这个对外暴露出去
     *
     * @param networkInfo {@link ConnectivityManager#getActiveNetworkInfo()}
     */
    public static int classifyNetwork(NetworkInfo networkInfo) {
        // Every branch below reassigns type, so this initial value is never returned as is.
        int type = STATE_UNKNOWN;

        // The checks run in order, connection before availability before transport, so a
        // disconnected Wi-Fi gives DISCONNECTED, not STATE_WIFI.
        if (!networkInfo.isConnected()) {
            type = DISCONNECTED;
        } else if (!networkInfo.isAvailable()) {
            type = UNAVAILABLE;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                || networkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
            // WiMAX is reported as STATE_WIFI.
            type = STATE_WIFI;

        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

            int subType = networkInfo.getSubtype();
            switch (subType) {

                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case SUBTYPE_GSM:
                    type = STATE_2G;
                    break;

                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case SUBTYPE_HSPA:
                case SUBTYPE_TD_SCDMA:
                    type = STATE_3G;
                    break;

                case TelephonyManager.NETWORK_TYPE_LTE:
                case SUBTYPE_IWLAN:
                    type = STATE_4G;
                    break;

                case SUBTYPE_NR:
                    // NR maps to STATE_UNKNOWN, so isUnknownNetwork is true on 5G and is4G is
                    // false.
                    type = STATE_UNKNOWN;
                    break;

                default:
                    // 部分子类型名称按3G处理
                    String sname = networkInfo.getSubtypeName();

                    // Unlisted subtypes are matched by name, ignoring case, against three decoded
                    // names; a match counts as 3G, and anything else becomes STATE_OTHER.
                    if (sname.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 33)) ||
                            sname.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 212)) ||
                            sname.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 169))) {

                        type = STATE_3G;
                        break;
                    }

                    type = STATE_OTHER;
                    break;

            }
        } else {
            // Non-mobile, non-Wi-Fi transports such as Ethernet or Bluetooth become STATE_OTHER.
            type = STATE_OTHER;
        }
        return type;
    }

    /**
     * get last cached operator name;
     *
     * @return 返回运营商名称
     */
    public static String getCachedOperatorName() {

        return cachedOperatorName.get();
    }

    /**
     * Takes the lowest byte as the first octet. For example, 0x0100A8C0 yields 192, 168, 0 and 1
     * with decoded separators between them. Masking with 0xFF keeps each octet in 0–255 even for
     * negative ints.
     */
    public static String formatIp(int ip) {
        StringBuilder sb = new StringBuilder();
        sb.append(ip & 0xFF)
                .append(StringDecryptor.decode(new byte[]{}, 129))
                .append((ip >> 8) & 0xFF)
                .append(StringDecryptor.decode(new byte[]{}, 55))
                .append((ip >> 16) & 0xFF)
                .append(StringDecryptor.decode(new byte[]{}, 133))
                .append((ip >> 24) & 0xFF);
        return sb.toString();
    }

    private static String resolveNetworkName(NetworkInfo activeNetwork, Context context, boolean ssidReadEnable) {
        String name = "";
        // Any state other than CONNECTED gives "".
        if (activeNetwork.getState() != NetworkInfo.State.CONNECTED) return name;

        int type = activeNetwork.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            name = StringDecryptor.decode(new byte[]{}, 252);
            // Without SSID reading, Wi-Fi keeps only the decoded label.
            if (ssidReadEnable) {

                try {

                    WifiManager wifiManager =
                            (WifiManager) context.getApplicationContext()
                                    .getSystemService(StringDecryptor.decode(new byte[]{}, 153));
                    // These early returns keep the label and skip the info log at the end.
                    if (wifiManager == null) return name;

                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    if (connectionInfo == null) return name;
                    // The SSID is stored exactly as WifiInfo returns it, with no quote removal or
                    // validation.
                    name = connectionInfo.getSSID();
                } catch (Exception e) {
                    if (HttpDnsLogger.internalLogEnabled) {
                        String msg = StringDecryptor.decode(new byte[]{}, 87) + e.toString() + "";
                        HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 6), msg);
                    }
                }
            }
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            name = StringDecryptor.decode(new byte[]{}, 16);
            if (ssidReadEnable) {
                // A null extra info is concatenated as the text "null".
                name = activeNetwork.getExtraInfo() + StringDecryptor.decode(new byte[]{}, 173) + activeNetwork.getSubtypeName();
            }
        } else {
            name = StringDecryptor.decode(new byte[]{}, 184);
        }

        if (HttpDnsLogger.internalLogEnabled) {
            String msg = StringDecryptor.decode(new byte[]{}, 108) + name;
            HttpDnsLogger.info(StringDecryptor.decode(new byte[]{}, 235), msg);
        }

        return name;
    }

    /**
     * DISCONNECTED and UNAVAILABLE fall to the default, which decodes the same arguments as
     * STATE_OTHER and so gives the same label.
     */
    public static String describeNetworkType(int networkType) {
        String type;
        switch (networkType) {
            case STATE_WIFI:
                type = StringDecryptor.decode(new byte[]{}, 212);
                break;
            case STATE_2G:
                type = StringDecryptor.decode(new byte[]{}, 35);
                break;
            case STATE_3G:
                type = StringDecryptor.decode(new byte[]{}, 1);
                break;
            case STATE_4G:
                type = StringDecryptor.decode(new byte[]{}, 127);
                break;
            case STATE_OTHER:
                type = StringDecryptor.decode(new byte[]{}, 174);
                break;
            case STATE_UNKNOWN:
                type = StringDecryptor.decode(new byte[]{}, 190);
                break;
            case STATE_NONE:
                type = StringDecryptor.decode(new byte[]{}, 136);
                break;
            default:
                type = StringDecryptor.decode(new byte[]{}, 174);
                break;
        }
        return type;
    }
}
