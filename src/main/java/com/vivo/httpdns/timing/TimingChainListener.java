package com.vivo.httpdns.timing;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.chain.ChainListener;
import com.vivo.httpdns.chain.RequestChain;
import com.vivo.httpdns.collector.DnsReportBatch;
import com.vivo.httpdns.collector.DnsReportItem;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.http.DnsHttpRequest;
import com.vivo.httpdns.f.handler.HttpFetchHandler;
import com.vivo.httpdns.resolve.handler.IpResolveHandler;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsQueryResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import app.core.codec.StringDecryptor;

/**
 * Time-monitoring listener bound to a RequestChain.
 * Tracks every handler whose timing is reported to the collector.
 */
public class TimingChainListener implements ChainListener<DnsQueryResult> {
    private static final String TAG = null;
    private final BaseCollector collector;
    /**
     * Used to assign a serial number to each report entry.
     */
    private int pendingCount = 0;
    private DnsReportItem previous;

    private final List<DnsReportItem> records = new ArrayList<>();
    private final Stack<DnsReportItem> activeRecords = new Stack<>();
    private final Stack<RequestChain<DnsQueryResult>> activeChains = new Stack<>();

    private final List<String> trackedTypes;
    // true: report the records when the chain becomes idle;
    // false: do not report when the chain becomes idle.
    private boolean flushOnIdle = true;

    public TimingChainListener(BaseCollector collector) {
        this.collector = collector;
        this.trackedTypes = new ArrayList<>();
        trackedTypes.add(StringDecryptor.decryptString(new byte[]{}, 150));
        trackedTypes.add(StringDecryptor.decode(new byte[]{}, 125));
        trackedTypes.add(StringDecryptor.decode(new byte[]{}, 102));
        trackedTypes.add(StringDecryptor.decode(new byte[]{}, 47));
    }

    @Override
    public void onChainFinished(RequestChain.Chain<DnsQueryResult> chain,
                                RequestChain<DnsQueryResult> interceptor) {
        if (HttpDnsLogger.configEnabled) {
            String msg = StringDecryptor.decryptString(new byte[]{}, 220) + interceptor.getName();
            HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 139), msg);
        }

        // Each finished interceptor is removed from the chain stack.
        activeChains.remove(interceptor);

        // If the finished interceptor is tracked, pop its record from the record stack.
        if (trackedTypes.contains(interceptor.getName())) {
            DnsReportItem record = activeRecords.pop();
            if (record != null) {
                // Record the time elapsed since the record was created.
                long finishTime = System.currentTimeMillis();
                record.setEndTime(finishTime - record.getCreateTime());
                // Duration = current time - record creation time - previous record's end time.
                long costTime = finishTime - record.getCreateTime()
                        - (previous != null ? previous.getEndTime() : 0);
                record.setCostTime(costTime);
                if (HttpDnsLogger.configEnabled) {
                    String msg = StringDecryptor.decryptString(new byte[]{}, 237) + interceptor.getName()
                            + StringDecryptor.decryptString(new byte[]{}, 243) + record.getCostTime();
                    HttpDnsLogger.info(StringDecryptor.decode(new byte[]{}, 163), msg);
                }
            }
            previous = record;

            // Update the global serial number.
            pendingCount--;
        }

        // When all interceptors are finished, report the records.
        if (activeChains.isEmpty() && flushOnIdle) {
            reportRecords();
        }
    }

    @Override
    public void onChainStarted(RequestChain.Chain<DnsQueryResult> chain,
                               RequestChain<DnsQueryResult> interceptor) {
        if (HttpDnsLogger.configEnabled) {
            String msg = StringDecryptor.decode(new byte[]{}, 255) + interceptor.getName();
            HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 227), msg);
        }

        // Store each started interceptor.
        activeChains.add(interceptor);

        // trackedTypes specifies the interceptors whose records are reported.
        if (trackedTypes.contains(interceptor.getName())) {
            // Add an entry to the report table for this interceptor.
            DnsReportItem record = new DnsReportItem(pendingCount++, interceptor.getName());

            DnsHttpRequest request = (DnsHttpRequest) chain.getRequest().getRequestParams();
            Config userConfig = chain.getRequest().getConfig();
            record.setErrorCode(request.getErrorCode())
                    .setDomain(interceptor.getName())
                    .setAppVersion(userConfig.isHttps() ?
                            StringDecryptor.decryptString(new byte[]{}, 159) : StringDecryptor.decode(new byte[]{}, 181))
                    .setAppVersion(request.getAppVersion())
                    .setFromLocal(request.isFromLocal())
                    .setDnsType(pendingCount);
            // Mark records of HTTP fetch requests.
            if (request.isHttpFetch()) {
                record.setSecure(true);
            }
            // Resolve-only request:
            if (request.isResolveOnly()) {
                record.setFromLocal(true);
                // The IP resolve handler disables the report when the chain becomes idle.
                if (interceptor instanceof IpResolveHandler) {
                    flushOnIdle = false;
                }
                // Any other tracked interceptor enables it again.
                else {
                    flushOnIdle = true;
                }
            }

            activeRecords.add(record);
            // Keep every record for the final report.
            records.add(record);
        }
    }

    @Override
    public void onChainResult(RequestChain.Chain<DnsQueryResult> chain,
                              RequestChain<DnsQueryResult> interceptor,
                              DnsQueryResult result) {
        // No tracked record is active.
        if (activeRecords.isEmpty()) {
            HttpDnsLogger.warn(StringDecryptor.decryptString(new byte[]{}, 139), StringDecryptor.decryptString(new byte[]{}, 54));
            return;
        }

        // Get the top record from the stack and update it.
        DnsReportItem record = activeRecords.peek();

        if (result == null || record == null) {
            return;
        }

        // Basic info from the DNS query's result.
        record.setServerIp(result.getServerIp());
        record.setRetryCount(result.getRetryCount());
        if (interceptor instanceof HttpFetchHandler) {
            record.setUploaded(true);
            // Only the HTTP fetch handler's result carries the error code.
            record.setErrorCode(result.getErrorCode());
        }

        // Query-result info when IPs were resolved.
        String netStatus = "";
        DnsRecord dnsRecord = result.getRecord();
        if (dnsRecord != null) {
            netStatus = Arrays.toString(dnsRecord.getIps());

            record.setNetStatus(netStatus)
                    .setCostTime(result.getCostTime());
        }

        // Used for debug logging.
        String listener = interceptor != null ? interceptor.getName() : StringDecryptor.decode(new byte[]{}, 4);
        if (HttpDnsLogger.configEnabled) {
            String msg = StringDecryptor.decode(new byte[]{}, 2) +
                    listener + StringDecryptor.decryptString(new byte[]{}, 31) +
                    result.getCostTime() + StringDecryptor.decode(new byte[]{}, 69) +
                    result.getRetryCount() + StringDecryptor.decode(new byte[]{}, 38) +
                    result.getErrorCode() + StringDecryptor.decryptString(new byte[]{}, 81) +
                    result.getServerIp() + StringDecryptor.decode(new byte[]{}, 210) +
                    netStatus;
            HttpDnsLogger.info(StringDecryptor.decode(new byte[]{}, 141), msg);
        }
    }

    /**
     * Report the stored records.
     */
    private void reportRecords() {
        if (collector == null) {
            return;
        }

        // Wrap the DNS report entries and deliver them to the collector.
        DnsReportBatch message = DnsReportBatch.fromItems(StringDecryptor.decode(new byte[]{}, 65), records);
        collector.dealEvent(message);
    }
}
