/*
 * Reads a flat JSON answer with a host name, a TTL and an address array, and turns it into a DNS
 * record. When the body is empty, not JSON or has no addresses, it returns an address-less record
 * for the request's host.
 */
package com.vivo.httpdns.parse;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.query.DnsQueryResult;

import app.core.codec.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonIpListParser
        implements ResponseParser
{
  private static final String LOOKUP_KEY_A = null;
  private static final String LOOKUP_KEY_B = null;
  private static final String LOOKUP_KEY_C = null;
  private static final String LOOKUP_KEY_D = null;
  private static final String LOOKUP_KEY_E = null;

  @Override
  public DnsRecord parse(DnsQueryResult dnsQueryResult, HttpRequest httpRequest, Config config, String strResp)
  {
    if (TextUtils.isEmpty(strResp))
    {
      return DnsRecord.create(httpRequest.getHost());
    }

    JSONObject result = null;

    if (!(TextUtils.isEmpty(strResp)))
    {
      try
      {
        result = new JSONObject(strResp);
      }
      catch (Exception e)
      {
        // not valid JSON, handled below
      }
    }

    if (result == null)
    {
      return DnsRecord.create(httpRequest.getHost());
    }

    String host = result.optString(StringDecryptor.decode(new byte[]{}, 4));
    int ttl = result.optInt(StringDecryptor.decryptString(new byte[]{}, 3));
    JSONArray ipList = result.optJSONArray(StringDecryptor.decode(new byte[]{}, 134));
    if (ipList == null)
    {
      return DnsRecord.create(httpRequest.getHost());
    }

    // An array with zero entries is treated like an absent one: the result falls back to the
    // request's host with no addresses.
    int length = ipList.length();
    String[] ips = new String[length];
    for (int i = 0; i < ipList.length(); i++)
    {
      ips[i] = ipList.optString(i);
    }

    if (length != 0)
    {
      // The host in the body is used when present; an empty or absent one falls back to the
      // requested host.
      if(TextUtils.isEmpty(host))
      {
        host = httpRequest.getHost();
      }

      // An absent TTL reads as 0 through optInt.
      return DnsRecord.create(host, ips, ttl);
    }

    return DnsRecord.create(httpRequest.getHost());
  }
}
