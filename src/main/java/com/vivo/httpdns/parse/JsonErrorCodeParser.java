/*
 * Turns a JSON answer that carries a status code and message into a DNS record for the requested
 * host. An empty, non-JSON or error answer yields DnsRecord.create(host) with no addresses. A
 * successful answer yields a record with its addresses, a TTL and DnsRecord.currentTimeSeconds().
 */
package com.vivo.httpdns.parse;

import android.text.TextUtils;

import com.vivo.httpdns.client.IpStackType;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.query.DnsQueryResult;

import app.core.codec.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonErrorCodeParser
        implements ResponseParser
{
  private static final String LOOKUP_KEY_A = null;
  private static final String LOOKUP_KEY_B = null;
  private static final String LOOKUP_KEY_C = null;
  private static final String LOOKUP_KEY_D = null;
  private static final String LOOKUP_KEY_E = null;
  private static final String LOOKUP_KEY_F = null;
  private static final String LOOKUP_KEY_G = null;
  private static final String LOOKUP_KEY_H = null;
  private static final String LOOKUP_KEY_I = null;

  /**
   * A body counts as a success when its code is below 400 and its message is empty. optInt and
   * optString give 0 and an empty string for absent fields, so a body with neither field is
   * accepted too. A code of 404, or any non-empty message, takes the error branch.
   */
  @Override
  public DnsRecord parse(DnsQueryResult dnsQueryResult, HttpRequest httpRequest, Config config, String strResp)
  {
    if (TextUtils.isEmpty(strResp))
    {
      return DnsRecord.create(httpRequest.getHost());
    }

    JSONObject json = null;

    if(!TextUtils.isEmpty(strResp))
    {
      try{json = new JSONObject(strResp);} catch(Exception e) { }
    }

    if(json == null)
    {
      return DnsRecord.create(httpRequest.getHost());
    }

    int code = json.optInt(StringDecryptor.decryptString(new byte[]{}, 232));
    String message = json.optString(StringDecryptor.decryptString(new byte[]{}, 56));
    if (code < 400 && TextUtils.isEmpty(message)) {
      // An absent or empty host name in the body falls back to the request's host.
      String hostname = json.optString(StringDecryptor.decryptString(new byte[]{}, 27));
      
      if(TextUtils.isEmpty(hostname))
      {
        hostname = httpRequest.getHost();
      }

      // Stays empty when the matching list is absent or the request's stack type is neither IPV4
      // nor IPV6; the record then has no addresses.
      String[] ips = new String[0];

      // An absent TTL reads as 0.
      int ttl = json.optInt(StringDecryptor.decryptString(new byte[]{}, 149));
      JSONArray emptyRouterIps = json.optJSONArray(StringDecryptor.decode(new byte[]{}, 20));

      // only the address list matching the request's IP stack is taken
      if ((emptyRouterIps != null) && (httpRequest.getIpStackType() == IpStackType.IPV4))
      {
        ips = new String[emptyRouterIps.length()];

        for (int i = 0; i < emptyRouterIps.length(); i++)
        {
          ips[i] = emptyRouterIps.optString(i);
        }
      }
  
      JSONArray ipv6s = json.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 174));
  
      if ((ipv6s != null) && (httpRequest.getIpStackType() == IpStackType.IPV6))
      {
        ips = new String[ipv6s.length()];

        for (int i = 0; i < ipv6s.length(); i++)
        {
          ips[i] = ipv6s.optString(i);
        }
      }

      // Unlike the other parsers, passes DnsRecord.currentTimeSeconds() as a fourth argument.
      return DnsRecord.create(hostname, ips, ttl, DnsRecord.currentTimeSeconds());

    } else {
      // The code and message are logged only when internal logging is on. Either way, the caller
      // gets an address-less record for the request's host.
      if (HttpDnsLogger.internalLogEnabled) {
        String sb = StringDecryptor.decode(new byte[] {}, 95) + 
          code + StringDecryptor.decryptString(new byte[] {}, 90) + message;

        HttpDnsLogger.error(
                StringDecryptor.decode(new byte[] {}, 209), sb);
      }
    }

    return DnsRecord.create(httpRequest.getHost());
  }
}
