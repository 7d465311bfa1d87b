/*
 * Parses a config response. It logs the whole object, then reads the response code and message.
 * When the code is 1, it hands the nested object to ConfigManager.parseConfig and returns that
 * result; any other code throws a RequestException built by ErrorMessages. Unlike the list parser,
 * a null input returns null instead of throwing.
 */
package com.vivo.mobilead.parser;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.base.errors.ErrorMessages;
import com.vivo.mobilead.util.LogUtil;

import app.core.codec.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class AdObjectParser extends BaseJsonParser {
    @Override
    public Object parse(JSONObject jsonObject) throws RequestException, JSONException {
        String responseLog;
        // Never assigned, so it is only the null returned for a null input.
        AdConfig adObject = null;
        if (jsonObject != null) {
            responseLog = StringDecryptor.decode(new byte[]{}, 49) + jsonObject;
            LogUtil.debug(StringDecryptor.decode(new byte[]{}, 43), responseLog);

            int ret = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 24), jsonObject);
            String msg = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 218), jsonObject);
            String responseLog1 = StringDecryptor.decode(new byte[]{}, 154) + ret + StringDecryptor.decode(new byte[]{}, 83) + msg;
            LogUtil.debug(StringDecryptor.decode(new byte[]{}, 2), responseLog1);
            if (ret == 1) {
                JSONObject items = JsonParserUtil.getObject(StringDecryptor.decode(new byte[]{}, 166), jsonObject);
                // Both branches only log; a missing nested object is still passed as null to
                // parseConfig.
                if (items == null) {
                    LogUtil.debug(StringDecryptor.decode(new byte[]{}, 36), StringDecryptor.decode(new byte[]{}, 241));
                } else {
                    LogUtil.debug(StringDecryptor.decode(new byte[]{}, 138), StringDecryptor.decode(new byte[]{}, 22));
                }
                return ConfigManager.getInstance().parseConfig(items);
            }
            throw new RequestException(ErrorMessages.prefixCode138(ret), ErrorMessages.getMessageOrDefault(ret, msg));
        } else {
            // Callers that go through parseChecked never reach this, because that method throws on
            // null first.
            return adObject;
        }
    }
}
