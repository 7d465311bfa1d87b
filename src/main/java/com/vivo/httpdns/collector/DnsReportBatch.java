/*
 * Builds one report batch from a host and a list of DnsReportItem records, and turns it into a
 * JSON string. The constructor is private, so fromItems is the only way to create a batch. It sets
 * host, a millisecond timestamp and an empty remark, and takes startTime from the first item's end
 * time. The caller fills network type, carrier, ip, status and region later through setters.
 * toJson writes these fields plus an array built from each item's own toJson, and the item list is
 * the same object the caller passed in, not a copy.
 */
package com.vivo.httpdns.collector;

import java.util.Iterator;
import java.util.List;

import app.core.codec.StringDecryptor;
import com.vivo.httpdns.log.HttpDnsLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsReportBatch {
    private static final String TAG = null;
    public static final String KEY_HOST = null, KEY_TIMESTAMP = null, KEY_REMARK = null, KEY_IP = null, KEY_STATUS = null, KEY_REGION = null;
    public static final String KEY_NET_TYPE = null, KEY_CARRIER = null, KEY_START_TIME = null, KEY_ITEMS = null, KEY_REPORT = null;
    private String netType;
    private String carrier;
    private String host;
    private String ip;
    private int status;
    private String timestamp;
    private String region;
    /**
     * Set to the first item's end time in fromItems; stays 0 when the item list is null or empty.
     */
    private long startTime;
    /**
     * Left null when fromItems receives null or an empty list, because the early break skips the
     * assignment.
     */
    private List<DnsReportItem> items;
    /**
     * Always the empty string after fromItems; no method in this class changes it afterwards.
     */
    private String remark;

    /**
     * Private so that new batches come only from fromItems.
     */
    private DnsReportBatch() {
    }

    /**
     * Always returns a new batch, even for null or empty items; then only host, timestamp and
     * remark are set. Otherwise the first item supplies both startTime and the URL used in every
     * log line, so the caller's list order decides which end time anchors the batch.
     */
    public static DnsReportBatch fromItems(String host, List<DnsReportItem> items) {
        DnsReportBatch reportBatch;
        // The labeled block lets empty input leave through break collect and still reach the
        // single return with a partly filled batch.
        collect:
        {
            reportBatch = new DnsReportBatch();
            reportBatch.host = host;
            // Wall-clock milliseconds at creation, kept as a decimal string, e.g. 1234567 becomes
            // "1234567".
            reportBatch.timestamp = String.valueOf(System.currentTimeMillis());
            reportBatch.remark = "";
            if (items == null || items.isEmpty()) {
                break collect;
            }
            long endTime = items.get(0).getEndTime();
            String url = items.get(0).getUrl();
            // The flag is read once, so both logging sections in this method use the same value.
            boolean logEnabled = HttpDnsLogger.configEnabled;
            if (logEnabled) {
                HttpDnsLogger.error(
                        StringDecryptor.decryptString(new byte[]{}, 169),
                        StringDecryptor.decode(new byte[]{}, 234) + url + StringDecryptor.decryptString(new byte[]{}, 246) + endTime + StringDecryptor.decode(new byte[]{}, 7)
                );
            }

            reportBatch.startTime = endTime;
            reportBatch.items = items;
            if (logEnabled) {
                // only the first item whose host name matches is logged
                Iterator<DnsReportItem> iterator = items.iterator();
                while (iterator.hasNext()) {
                    DnsReportItem item = iterator.next();
                    String decryptedString = StringDecryptor.decryptString(new byte[]{}, 230);
                    String hostName = item.getHostName();
                    // Calling equals on the decoded string rather than on hostName means an item
                    // with a null host name simply fails the match.
                    if (decryptedString.equals(hostName)) {
                        HttpDnsLogger.error(
                                StringDecryptor.decode(new byte[]{}, 166),
                                StringDecryptor.decryptString(new byte[]{}, 18) + url + StringDecryptor.decode(new byte[]{}, 22) + item.getCostTime() + StringDecryptor.decode(new byte[]{}, 50)
                        );
                        // Logs the first item's end time minus this item's cost, e.g. end 5000 and
                        // cost 120 log 4880; the end time is not taken from the matching item.
                        HttpDnsLogger.error(
                                StringDecryptor.decryptString(new byte[]{}, 239),
                                StringDecryptor.decode(new byte[]{}, 180) + url + StringDecryptor.decode(new byte[]{}, 241) + (endTime - item.getCostTime()) + StringDecryptor.decryptString(new byte[]{}, 6)
                        );
                        break;
                    }
                }
            }
        }

        return reportBatch;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getCarrier() {
        return carrier;
    }

    public int getStatus() {
        return status;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Writes every batch field plus an items array; a null list gives an empty array rather than
     * no key. If a put throws JSONException, the error is logged only when internal logging is on,
     * and the partly filled object is still returned, so keys after the failing one are absent.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecryptor.decode(new byte[]{}, 71), host);
            jsonObject.put(StringDecryptor.decode(new byte[]{}, 120), timestamp);
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 104), remark);
            jsonObject.put(StringDecryptor.decode(new byte[]{}, 212), ip);
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 91), status);
            jsonObject.put(StringDecryptor.decode(new byte[]{}, 140), region);
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 126), netType);
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 106), carrier);
            jsonObject.put(StringDecryptor.decode(new byte[]{}, 243), startTime);
            JSONArray jsonArray = new JSONArray();
            if (items != null) {
                for (DnsReportItem item : items) {
                    // Each element is the object from DnsReportItem.toJson, so per-item keys
                    // follow that method's rules.
                    jsonArray.put(item.toJson());
                }
            }
            jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 48), jsonArray);
        } catch (JSONException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(
                        StringDecryptor.decryptString(new byte[]{}, 84),
                        StringDecryptor.decode(new byte[]{}, 181), e
                );
            }
        }
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        // Numeric fields such as status and startTime are appended without quotes, and items is
        // printed through the list's own toString, which uses each item's toString.
        return StringDecryptor.decode(new byte[]{}, 11) + host + '\'' + StringDecryptor.decode(new byte[]{}, 50) + timestamp + '\'' + StringDecryptor.decode(new byte[]{}, 117) + remark + '\'' + StringDecryptor.decryptString(new byte[]{}, 42) + ip + '\'' + StringDecryptor.decode(new byte[]{}, 163) + status + StringDecryptor.decode(new byte[]{}, 96) + region + '\'' + StringDecryptor.decode(new byte[]{}, 129) + netType + '\'' + StringDecryptor.decode(new byte[]{}, 49) + carrier + '\'' + StringDecryptor.decode(new byte[]{}, 34) + startTime + StringDecryptor.decode(new byte[]{}, 158) + items + '}';
    }

    public String getNetType() {
        return netType;
    }

    public String getRemark() {
        return remark;
    }

    public String getHost() {
        return host;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }
}
