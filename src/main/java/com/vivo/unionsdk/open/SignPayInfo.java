/*
 * Sign pay request keyed by the game's agreement number, with an optional uid, turned into a
 * parameter map.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** A sign (agreement) pay request. */
public class SignPayInfo {
    private String cpAgreementNo;
    private String uid;

    public SignPayInfo(String cpAgreementNo) { this.cpAgreementNo = cpAgreementNo; }

    /**
     * Valid only when the agreement number is neither null nor empty.
     */
    public boolean check() { return !TextUtils.isEmpty(cpAgreementNo); }

    public String getCpAgreementNo() { return cpAgreementNo; }

    public String getUid() { return uid; }

    public void setUid(String uid) { this.uid = uid; }

    public Map<String, String> toMapParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cpAgreementNo", cpAgreementNo);
        // uid is left out of the map while unset; cpAgreementNo is always put, even when null.
        if (uid != null) {
            map.put("uid", uid);
        }
        return map;
    }

    @Override
    public String toString() { return "SignPayInfo{cpAgreementNo=" + cpAgreementNo + ", uid=" + uid + "}"; }
}
