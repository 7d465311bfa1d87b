package com.vivo.httpdns.params;

import com.vivo.httpdns.http.HttpRequest;

import java.util.Map;

/** The parameters the SDK's requests carry: common device/app ones, config ones, and per-request (signed) ones. */
public interface RequestParamSource {
    String getDeviceId();

    Map<String, String> getDataParams();

    String getGuid();

    String getAppId();

    Map<String, String> getCommonParams();

    String getSdkVersion();

    Map<String, String> getParams(HttpRequest request);

    void putParam(Map<String, String> params, String key, String value);
}
