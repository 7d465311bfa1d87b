/*
 * Holds a recharge request's trans number and a map of parameters, and merges them into one map
 * for the client.
 */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

/** A recharge request; the SDK numbers it with a trans number. */
public class VivoRechargeInfo {
    private String transNo;
    private final Map<String, String> params = new HashMap<>();

    public void setTransNo(String transNo) { this.transNo = transNo; }

    public String getTransNo() { return transNo; }

    public Map<String, String> toMapParams() {
        // Copies params, so changing the returned map leaves this object unchanged; a set transNo
        // replaces any "transNo" entry already in params.
        HashMap<String, String> map = new HashMap<>(params);
        if (transNo != null) {
            map.put("transNo", transNo);
        }
        return map;
    }
}
