package com.vivo.httpdns.parse;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.result.DnsQueryResult;

/** Makes the record of a server's (or the system resolver's) answer. */
public interface ResultFactory {
    DnsRecord create(DnsQueryResult result, HttpRequest request, Config config, String answer);
}
