/*
 * Reads a JSON answer holding a code and a map from host names to address entries, and returns the
 * requested host's entry as a DNS record. Every failure path returns DnsRecord.create(host) with
 * no addresses. These include an empty or invalid body, a bad code, and an absent map, host entry
 * or address list.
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

public class JsonHostMapParser
        implements ResponseParser
{
  private static final String LOOKUP_KEY_A = null;
  private static final String LOOKUP_KEY_B = null;
  private static final String LOOKUP_KEY_C = null;
  private static final String LOOKUP_KEY_D = null;
  private static final String LOOKUP_KEY_E = null;
  private static final String LOOKUP_KEY_F = null;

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
      try
      {
        json = new JSONObject(strResp);
      }
      catch (Exception e)
      {
        // not valid JSON, handled below
      }
    }

    if(json == null)
    {
      return DnsRecord.create(httpRequest.getHost());
    }

    // The code is read as a string and stored on the query result, which is then asked for it back
    // as a number. A record is built only when that number is 200.
    String customSuccessCodeStr = json.optString(StringDecryptor.decode(new byte[]{}, 217));

    if(dnsQueryResult != null)
    {
      dnsQueryResult.setCode(customSuccessCodeStr);
    }

    int ttl = json.optInt(StringDecryptor.decryptString(new byte[]{}, 147));
    JSONObject hostMapList = json.optJSONObject(StringDecryptor.decryptString(new byte[]{}, 194));

    // A null query result also ends here, so this parser can't produce addresses without one.
    if(dnsQueryResult == null || dnsQueryResult.getCode() != 200)
    {
      return DnsRecord.create(httpRequest.getHost());
    }

    if(hostMapList == null)
    {
      return DnsRecord.create(httpRequest.getHost());
    }

    // The map is keyed by the request's exact host; other host names in it are ignored.
    JSONObject hostInfo = hostMapList.optJSONObject(httpRequest.getHost());

    if(hostInfo == null)
    {
      return DnsRecord.create(httpRequest.getHost());
    }

    // Becomes the record's cache age, and reads as 0 when absent.
    int cacheAge = hostInfo.optInt(StringDecryptor.decryptString(new byte[]{}, 189));
    JSONArray ipList = hostInfo.optJSONArray(StringDecryptor.decode(new byte[]{}, 220));

    if(ipList == null)
    {
      return DnsRecord.create(httpRequest.getHost());
    }

    String[] ips = new String[ipList.length()];

    for(int i = 0; i < ipList.length(); i++)
    {
      ips[i] = ipList.optString(i);
    }

    // An empty address list still reaches here and yields a record with zero addresses.
    return DnsRecord.create(httpRequest.getHost(), ips, cacheAge);
  }
}
