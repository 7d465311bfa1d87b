/*
 * Holds request values on top of the inherited PluginInfo fields and converts them to and from a
 * string map. fromMap reads this class's two keys and then lets parseInto fill the inherited
 * fields; toMap writes its own keys and then calls toParams. Several accessors reuse inherited
 * fields (md5, title, url, pkg) instead of fields of their own.
 */
package com.vivo.sdkplugin.info;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.core.codec.StringDecryptor;

public class RequestParams extends PluginInfo {
    /**
     * Set only by fromMap or setExtraValue. It backs getDisplayName, getExtra and the optional
     * toMap entry.
     */
    private String extraValue;
    private String extUid;
    /**
     * Public and false by default, so a map without the key leaves it off.
     */
    public boolean enabled = false;

    /**
     * Returns null, after logging an error, for a null or empty map. Otherwise it returns a new
     * instance even when none of the expected keys are present.
     */
    public static RequestParams fromMap(Map<String, String> params) {
        if (null != params && params.size() > 0) {
            RequestParams result = new RequestParams();

            String enabledParam = params.get(StringDecryptor.decode(new byte[]{}, 183));
            if (!TextUtils.isEmpty(enabledParam)) {
                // Only the exact text "1" turns the flag on. Any other non-empty value, such as
                // "true", sets it false.
                result.setEnabled(String.valueOf(1).equals(enabledParam));
            }

            String extraValueParam = params.get(StringDecryptor.decrypt(new byte[]{}, 54));
            if (!TextUtils.isEmpty(extraValueParam)) {
                result.setExtraValue(extraValueParam);
            }

            // Inherited fields are filled from the same map after this class's own keys.
            parseInto(params, result);

            return result;
        }

        LOG.e(StringDecryptor.decode(new byte[]{}, 138), StringDecryptor.decode(new byte[]{}, 117));

        return null;
    }

    /** The account fields the union SDK keeps in these params: open id (md5), user name (title), token (url). */
    public String getId() { return md5; }

    public String getOpenId() { return md5; }

    public String getUserName() { return title; }

    public void setUserName(String userName) { this.title = userName; }

    public String getAuthToken() { return url; }

    public String getToken() { return url; }

    public void setToken(String token) { this.url = token; }

    public String getExtUid() { return extUid; }

    public void setExtUid(String extUid) { this.extUid = extUid; }

    public String getDisplayName() { return extraValue; }

    public String getFallbackName() { return title; }

    public String getExtra() { return extraValue; }

    /**
     * True only when pkg is non-null and non-empty.
     */
    public boolean hasValue() {
        return !TextUtils.isEmpty(pkg);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Map<String, String> toMap() {
        Map<String, String> params = new HashMap<>();
        // The flag is always written, as "1" or "0".
        String enabledParam = String.valueOf(enabled ? 1 : 0);
        params.put(StringDecryptor.decrypt(new byte[]{}, 19), enabledParam);

        // The extra value is left out of the map when it is null or empty.
        if (!TextUtils.isEmpty(extraValue)) {
            String extraValueParam = extraValue;
            params.put(StringDecryptor.decrypt(new byte[]{}, 38), extraValueParam);
        }

        toParams(params);

        return params;
    }

    /**
     * Falls back to title when pkg is empty. For example, pkg "" with title "x" returns "x", and
     * with both empty title is returned as it is.
     */
    public String resolveValue() {
        if (!TextUtils.isEmpty(pkg)) {
            return pkg;
        }

        return title;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    @Override
    public String toString() {
        // The field dump is built only when LOG.DEBUG is set; otherwise the inherited toString is
        // used.
        if (LOG.DEBUG) {
            return StringDecryptor.decrypt(new byte[]{}, 85) + title + StringDecryptor.decode(new byte[]{}, 251) + pkg + StringDecryptor.decrypt(new byte[]{}, 131) + iconUrl + StringDecryptor.decode(new byte[]{}, 196) + enabled + StringDecryptor.decode(new byte[]{}, 76) + adId + StringDecryptor.decode(new byte[]{}, 158);
        }

        return super.toString();
    }
}
