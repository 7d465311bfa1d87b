/*
 * Parses a plain-text answer of addresses, optionally followed by a cache age, into a DNS record
 * for the request's host.
 */
package com.vivo.httpdns.parse;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.query.DnsQueryResult;

import app.core.codec.StringDecryptor;

public class PlainIpParser
        implements ResponseParser
{
  private final String lookupKey = StringDecryptor.decryptString(new byte[]{}, 53);

  @Override
  public DnsRecord parse(DnsQueryResult dnsQueryResult, HttpRequest request, Config config, String strResp)
  {
    // The request is told that a response arrived only when the body is non-empty.
    if (!TextUtils.isEmpty(strResp)) {
      request.onResponseReceived();
    }

    if (!(TextUtils.isEmpty(strResp)))
    {
      // split takes a regular expression. With no separator in the body, the whole body is the
      // address part and the cache age stays 0.
      String[] arr = strResp.split(StringDecryptor.decode(new byte[]{}, 31));
      int cacheAge = 0;

      if (arr.length > 1)
        try { cacheAge = Integer.parseInt(arr[1]);
        } catch (Throwable th) {
          // An unparseable cache age is logged when internal logging is on and left at 0, so the
          // addresses are still returned.
          if (HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.error(StringDecryptor.decode(new byte[] {}, 40), 
              StringDecryptor.decode(new byte[] {}, 15), th);
          }

        }

      // The host always comes from the request, never from the body.
      String host = request.getHost();
      String ips = arr[0];
      
      return DnsRecord.create(host, ips.split(StringDecryptor.decode(new byte[]{}, 203)), cacheAge);      
    }
    
    return DnsRecord.create(request.getHost());
  }
}
