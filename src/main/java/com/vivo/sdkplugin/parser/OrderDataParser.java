/*
 * Turns a payment-result JSON reply into an OrderInfo. It reads a nested object and copies the
 * result code, transaction number, pay state, order number, product name, count and type from it.
 * When the nested object is absent, it still returns a fresh OrderInfo, never null, with those
 * fields unset.
 */
package com.vivo.sdkplugin.parser;

import com.vivo.sdkplugin.entity.OrderInfo;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.LoadResult;
import com.vivo.unionsdk.utils.JsonParser;

import app.core.codec.StringDecryptor;

import org.json.JSONObject;

public class OrderDataParser extends DataParser {

    @Override
    public LoadResult parseData(JSONObject data) {
        OrderInfo info = new OrderInfo();

        // Uses JsonParser helpers rather than direct org.json getters, with a null check on the
        // nested object before any field is read.
        JSONObject payInfo = JsonParser.getJSONObject(data, StringDecryptor.decryptString(new byte[]{},2));
        if(payInfo != null) {
            info.setResultCode(JsonParser.getInt(payInfo,StringDecryptor.decryptString(new byte[]{},254)));
            info.setTransNo(JsonParser.getString(payInfo,StringDecryptor.decryptString(new byte[]{},98)));
            info.setPayState(JsonParser.getInt(payInfo, StringDecryptor.decode(new byte[]{},180)));
            info.setCpOrderNumber(JsonParser.getString(payInfo,StringDecryptor.decryptString(new byte[]{},221)));
            info.setProductName(JsonParser.getString(payInfo, StringDecryptor.decode(new byte[]{},178)));
            info.setCount(JsonParser.getInt(payInfo, StringDecryptor.decode(new byte[]{},197)));
            info.setType(JsonParser.getInt(payInfo, StringDecryptor.decode(new byte[]{},3)));
        }

        return info;
    }
}
