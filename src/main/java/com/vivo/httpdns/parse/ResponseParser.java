package com.vivo.httpdns.parse;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.query.DnsQueryResult;

/** A provider's answer format: a result factory that parses the answer text. */
public interface ResponseParser extends ResultFactory {
    DnsRecord parse(DnsQueryResult result, HttpRequest request, Config config, String answer);

    @Override
    default DnsRecord create(com.vivo.httpdns.result.DnsQueryResult result, HttpRequest request, Config config, String answer) {
        return parse(result, request, config, answer);
    }
}
