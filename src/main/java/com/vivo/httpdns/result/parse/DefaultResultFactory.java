package com.vivo.httpdns.result.parse;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.parse.ResultFactory;
import com.vivo.httpdns.result.DnsQueryResult;

/**
 * The answer format of the default provider (0): the server redirects the query to the host's
 * address, so the answer is that address, bare or as the redirect URL's host.
 */
public class DefaultResultFactory implements ResultFactory {
    @Override
    public DnsRecord create(DnsQueryResult result, HttpRequest request, Config config, String answer) {
        String address = answer == null ? "" : answer.trim();
        if (address.contains("://")) {
            address = Uri.parse(address).getHost();
        }
        if (TextUtils.isEmpty(address)) {
            return DnsRecord.create(request.getHost());
        }
        return DnsRecord.create(request.getHost(), new String[]{address});
    }
}
