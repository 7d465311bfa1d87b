/*
 * Turns an ad response into a list of AdItem, one per element of a JSON array, when the response
 * code field equals 1. Any other code becomes a RequestException built by ErrorMessages from that
 * code and the server message. A null object, or a success response that lacks the array, ends in
 * a fixed RequestException with code 402121. The adType and subType given at construction matter
 * for only one error code.
 */
package com.vivo.mobilead.parser;

import com.vivo.ad.model.AdItem;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.base.errors.ErrorMessages;
import com.vivo.mobilead.unified.exitFloat.ExitFloatManager;
import com.vivo.mobilead.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import app.core.codec.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListParser extends BaseJsonParser {
    private int adType;
    private int subType;

    /**
     * Both values are kept only to single out the error case that disables the exit float.
     */
    public AdListParser(int adType, int subType) {
        this.adType = adType;
        this.subType = subType;
    }

    @Override
    public Object parse(JSONObject jsonObject) throws RequestException, JSONException {
        if (jsonObject != null) {
            int ret = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 104), jsonObject);
            String msg = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 144), jsonObject);
            String responseLog = StringDecryptor.decode(new byte[]{}, 27) + ret + StringDecryptor.decode(new byte[]{}, 7) + msg;
            LogUtil.debug(StringDecryptor.decode(new byte[]{}, 202), responseLog);
            if (ret == 1) {
                JSONArray arrayStr = JsonParserUtil.getJSONArray(StringDecryptor.decode(new byte[]{}, 121), jsonObject);
                List<AdItem> list = new ArrayList<>();
                if (arrayStr != null) {
                    // Every element must be a JSON object; otherwise getJSONObject throws
                    // JSONException, which propagates and discards the items already built.
                    for (int i = 0; i < arrayStr.length(); i++) {
                        list.add(new AdItem(arrayStr.getJSONObject(i)));
                    }
                    // An empty array returns an empty list rather than an error.
                    return list;
                }
            } else {
                // This error code for ad type 5 / sub type 43 switches the exit float off
                if (ret == 20240401 && this.adType == 5 && this.subType == 43) {
                    ExitFloatManager.getInstance().setEnabled(false);
                }
                // Both the exception code and its message are produced by ErrorMessages from ret,
                // with the server's msg also passed in for the message.
                throw new RequestException(ErrorMessages.prefixCode138(ret), ErrorMessages.getMessageOrDefault(ret, msg));
            }
        }
        // Reached when the object is null, or when ret is 1 but the array is missing.
        throw new RequestException(402121, StringDecryptor.decode(new byte[]{}, 130));
    }
}
