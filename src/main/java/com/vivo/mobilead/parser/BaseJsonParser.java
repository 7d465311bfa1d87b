/*
 * Puts a null guard in front of the abstract parse method: parseChecked throws a RequestException
 * with code 402123 for a null object and otherwise delegates to the subclass's parse.
 */
package com.vivo.mobilead.parser;

import com.vivo.mobilead.net.RequestException;

import app.core.codec.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonParser extends ResponseParser {

    public Object parseChecked(JSONObject jsonObject) throws RequestException, JSONException {
        if (jsonObject == null) {
            throw new RequestException(402123, StringDecryptor.decode(new byte[]{}, 11));
        } else {
            return this.parse(jsonObject);
        }
    }

    public abstract Object parse(JSONObject jsonObject) throws RequestException, JSONException;
}
