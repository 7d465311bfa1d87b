/*
 * Holds the parameters of one payment request as mutable public fields with setters and getters,
 * and converts them to and from a string map. The map constructor walks each entry and sends known
 * keys to the matching setter, parsing numeric text on the way, and puts any other key into the
 * extras map. toMap reverses this: it writes every fixed field under its own key and then copies
 * the extras over them. setResultCode and setMessage both write message, so the last call wins,
 * and applyPayInfo copies the type and attribute from a payment channel.
 */
package api.client;

import com.payment.core.channel.BasePayChannel;
import app.core.codec.StringDecryptor;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付请求类。<br>
 * 此类用于传递支付操作的相关参数。
 */
public class PayRequest {
    /**
     * 重试次数，默认为 1 次。
     */
    public int retryCount = 1;

    /**
     * 支付类型，由 {@link BasePayChannel#getPayType()} 返回。
     */
    public int payType = 0;

    /**
     * 支付属性，由 {@link BasePayChannel#getPayAttribute()} 返回。
     */
    public int payAttribute = -1;

    /**
     * 支付标题。
     */
    public String title = "";

    /**
     * 支付渠道编号。
     */
    public int channel = 0;

    /**
     * 支付回调地址。
     */
    public String callbackUrl = "";

    /**
     * 支付返回地址。
     */
    public String returnUrl = "";

    /**
     * 结果码，可由 {@link #setResultCode(int)} 设置。
     */
    public int resultCode = -4;

    /**
     * 订单 ID。
     */
    public String orderId = "";

    /**
     * 支付消息，{@link #setResultCode(int)} 会按结果码设置。
     */
    public String message = "";

    /**
     * 额外信息。
     */
    public String extra = "";

    /**
     * 支付金额。
     */
    public int amount = 0;

    /**
     * 支付折扣。
     */
    public float discount = 0;

    /**
     * 支付比例。
     */
    public float scale = 1;

    /**
     * 支付描述。
     */
    public String description = "";

    /**
     * 购买者名称。
     */
    public String buyerName = "";

    /**
     * 额外的键值对，用于包含支付请求的其他参数。
     */
    public HashMap<String, String> extras = new HashMap<>();

    /**
     * 支付请求类
     */
    public PayRequest() {
    }

    /**
     * 支付请求类的构造方法，用于将一个 HashMap 转为 PayRequest 。
     *
     * @param map HashMap 对象，包含支付请求的所有参数。
     */
    public PayRequest(HashMap<String, String> map) {
        // HashMap iteration order follows hashing, not insertion, so when the map holds both a
        // result-code key and a message key, which one sets message last is not fixed by the
        // caller.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // 跳过 null 键值对
            if (key == null || value == null) {
                // A null key or value is dropped entirely rather than stored in extras.
                continue;
            }
            // The keys are decoded again for each entry, and the first match wins. No branch here
            // sets payAttribute, so it stays -1 unless applyPayInfo runs or the field is assigned
            // directly.
            if (key.equals(StringDecryptor.decode(new byte[]{}, 92))) {
                setBuyerName(value);
            } else if (key.equals(StringDecryptor.decode(new byte[]{}, 181))) {
                setDescription(value);
            } else if (key.equals(StringDecryptor.decode(new byte[]{}, 126))) {
                // Float.parseFloat and Integer.parseInt throw NumberFormatException on non-numeric
                // text, which aborts construction partway, with earlier entries already applied.
                setScale(Float.parseFloat(value));
            } else if (key.equals(StringDecryptor.decode(new byte[]{}, 67))) {
                setDiscount(Float.parseFloat(value));
            } else if (key.equals(StringDecryptor.decode(new byte[]{}, 243))) {
                setAmount(Integer.parseInt(value));
            } else if (key.equals(StringDecryptor.decode(new byte[]{}, 21))) {
                setExtra(value);
            } else if (key.equals(StringDecryptor.decode(new byte[]{}, 227))) {
                // Besides storing the code, this may overwrite message: a code of -1, -2 or -3
                // replaces any message set earlier in the loop.
                setResultCode(Integer.parseInt(value));
            } else if (key.equals(StringDecryptor.decode(new byte[]{}, 114))) {
                setMessage(value);
            } else if (key.equals(StringDecryptor.decode(new byte[]{}, 205))) {
                setReturnUrl(value);
            } else if (key.equals(StringDecryptor.decode(new byte[]{}, 254))) {
                setCallbackUrl(value);
            } else if (key.equals(StringDecryptor.decode(new byte[]{}, 211))) {
                setChannel(Integer.parseInt(value));
            } else if (key.equals(StringDecryptor.decode(new byte[]{}, 68))) {
                setTitle(value);
            } else if (key.equals(StringDecryptor.decode(new byte[]{}, 110))) {
                setPayType(Integer.parseInt(value));
            } else if (key.equals(StringDecryptor.decode(new byte[]{}, 231))) {
                setRetryCount(Integer.parseInt(value));
            } else if (key.equals(StringDecryptor.decode(new byte[]{}, 27))) {
                setOrderId(value);
            } else {
                // Any key not matched above becomes an extra, so unknown parameters are kept
                // rather than lost.
                putExtra(key, value);
            }
        }
    }

    /**
     * 将 PayRequest 对象转换为 HashMap<String, String> 的工具方法。<br>
     * 将 PayRequest 对象中的支付请求参数转换为键值对，方便处理和传输。
     *
     * @param request PayRequest 对象，包含支付请求的所有参数。
     * @return 包含支付请求参数的 HashMap 对象。
     */
    public static HashMap<String, String> toMap(PayRequest request) {
        // The double-brace form builds an anonymous HashMap subclass whose instance initializer
        // runs these puts. A null request throws NullPointerException here.
        HashMap<String, String> map = new HashMap<String, String>() {
            {
                put(StringDecryptor.decode(new byte[]{}, 141), String.valueOf(request.getRetryCount()));
                put(StringDecryptor.decode(new byte[]{}, 104), String.valueOf(request.getPayType()));
                // payAttribute is written out even though the map constructor has no branch to
                // read it back.
                put(StringDecryptor.decode(new byte[]{}, 244), String.valueOf(request.getPayAttribute()));
                put(StringDecryptor.decode(new byte[]{}, 176), String.valueOf(request.getTitle()));
                put(StringDecryptor.decode(new byte[]{}, 51), String.valueOf(request.getChannel()));
                put(StringDecryptor.decode(new byte[]{}, 221), String.valueOf(request.getCallbackUrl()));
                // Return URL, order ID, extra, description and buyer name go in without
                // String.valueOf. If the field is null, through a setter that keeps null or by
                // direct assignment, the map holds a null value rather than the text "null".
                put(StringDecryptor.decode(new byte[]{}, 147), request.getReturnUrl());
                put(StringDecryptor.decode(new byte[]{}, 84), String.valueOf(request.getResultCode()));
                put(StringDecryptor.decode(new byte[]{}, 162), request.getOrderId());
                put(StringDecryptor.decode(new byte[]{}, 20), String.valueOf(request.getMessage()));
                put(StringDecryptor.decode(new byte[]{}, 48), request.getExtra());
                put(StringDecryptor.decode(new byte[]{}, 147), String.valueOf(request.getAmount()));
                put(StringDecryptor.decode(new byte[]{}, 1), String.valueOf(request.getDiscount()));
                put(StringDecryptor.decode(new byte[]{}, 207), String.valueOf(request.getScale()));
                put(StringDecryptor.decode(new byte[]{}, 190), request.getDescription());
                put(StringDecryptor.decode(new byte[]{}, 238), request.getBuyerName());
            }
        };
        // 额外的键值对
        for (Map.Entry<String, String> entry : request.getExtras().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // 跳过空键值对
            if (key == null || key.equals("") || value == null) {
                continue;
            }
            // Extras are copied after the fixed fields, so an extra whose key equals a fixed key
            // replaces that field's value in the result. Entries with a null or empty key or a
            // null value are skipped.
            map.put(key, value);
        }
        return map;
    }

    /**
     * 设置支付额外信息
     *
     * @param extra 支付额外信息
     */
    public void setExtra(String extra) {
        // Null becomes "", so getExtra and toMap get an empty string rather than null from this
        // path.
        this.extra = extra == null ? "" : extra;
    }

    /**
     * 获取支付消息
     *
     * @return 支付消息
     */
    public String getMessage() {
        return message;
    }

    /**
     * 设置支付金额
     *
     * @param amount 支付金额
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * 获取返回地址
     *
     * @return 返回地址
     */
    public String getReturnUrl() {
        return returnUrl;
    }

    /**
     * 设置购买者名称
     *
     * @param buyerName 购买者名称
     */
    public void setBuyerName(String buyerName) {
        // Stored as given with no null check. A null here reaches toMap as a null map value.
        this.buyerName = buyerName;
    }

    /**
     * 设置支付折扣
     *
     * @param discount 支付折扣
     */
    public void setDiscount(float discount) {
        this.discount = discount;
    }

    /**
     * 设置支付类型
     *
     * @param payType 支付类型
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * 获取订单 ID
     *
     * @return 订单 ID
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * 获取支付描述
     *
     * @return 支付描述
     */
    public String getDescription() {
        return description;
    }

    /**
     * 设置订单 ID
     *
     * @param orderId 订单 ID
     */
    public void setOrderId(String orderId) {
        // Null becomes "", keeping the order ID non-null when set through this method.
        this.orderId = orderId == null ? "" : orderId;
    }

    /**
     * 设置渠道
     *
     * @param channel 渠道编号
     */
    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * 设置支付描述
     * @param description 支付描述
     */
    public void setDescription(String description) {
        // No null check, unlike setMessage and setOrderId.
        this.description = description;
    }

    /**
     * 设置支付消息
     *
     * @param message 支付消息
     */
    public void setMessage(String message) {
        // Null becomes "". A later setResultCode with -1, -2 or -3 overwrites this message.
        this.message = message == null ? "" : message;
    }

    /**
     * 获取支付类型
     *
     * @return 支付类型
     */
    public int getPayType() {
        return payType;
    }

    /**
     * 获取支付金额
     *
     * @return 支付金额
     */
    public int getAmount() {
        return amount;
    }

    /**
     * 获取支付标题
     *
     * @return 支付标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获取支付属性
     *
     * @return 支付属性
     */
    public int getPayAttribute() {
        return payAttribute;
    }

    /**
     * 设置支付比例
     *
     * @param scale 支付比例
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * 设置返回地址
     *
     * @param returnUrl 返回地址
     */
    public void setReturnUrl(String returnUrl) {
        // Stored as given; null is kept and passed to toMap unchanged.
        this.returnUrl = returnUrl;
    }

    /**
     * 设置回调地址
     *
     * @param callbackUrl 回调地址
     */
    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    /**
     * 获取支付渠道编号
     *
     * @return 渠道编号
     */
    public int getChannel() {
        return channel;
    }

    /**
     * 获取购买者名称
     *
     * @return 购买者名称
     */
    public String getBuyerName() {
        return buyerName;
    }

    /**
     * 应用支付信息，设置支付类型和支付属性。
     *
     * @param bpc 支付渠道对象
     */
    public void applyPayInfo(BasePayChannel bpc) {
        // Both values come from the channel, and a null channel throws NullPointerException. Apart
        // from direct field assignment, this is the only place payAttribute changes from -1.
        payType = bpc.getPayType();
        payAttribute = bpc.getPayAttribute();
    }

    /**
     * 获取额外信息
     *
     * @return HashMap 对象，表示额外信息
     */
    public HashMap<String, String> getExtras() {
        // Returns the live map, not a copy, so callers that change it change this request and what
        // toMap later emits.
        return extras;
    }

    /**
     * 设置结果码，结果码为 -1、-2、-3 时同时设置对应的支付消息。
     *
     * @param resultCode 结果码
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
        // Only codes -1, -2 and -3 replace the message; any other code, including the default -4,
        // leaves it unchanged. For example, setResultCode(-2) followed by setMessage("x") leaves
        // "x", while the reverse order leaves the text decoded for -2.
        switch (resultCode) {
            case -1:
                message = StringDecryptor.decode(new byte[]{}, 192);
                break;
            case -2:
                message = StringDecryptor.decode(new byte[]{}, 147);
                break;
            case -3:
                message = StringDecryptor.decode(new byte[]{}, 213);
                break;
        }
    }

    /**
     * 获取结果码
     *
     * @return 结果码
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * 获取回调地址
     *
     * @return 回调地址
     */
    public String getCallbackUrl() {
        return callbackUrl;
    }

    /**
     * 添加额外信息
     *
     * @param key   键
     * @param value 值
     */
    public void putExtra(String key, String value) {
        // HashMap accepts a null key or value and replaces an existing key's value. toMap later
        // skips null or empty keys and null values.
        extras.put(key, value);
    }

    /**
     * 获取支付比例
     *
     * @return 支付比例
     */
    public float getScale() {
        return scale;
    }

    /**
     * 设置支付标题
     *
     * @param title 支付标题
     */
    public void setTitle(String title) {
        // No null check; toMap wraps the title in String.valueOf, so a null title is emitted as
        // "null".
        this.title = title;
    }

    /**
     * 获取重试次数
     *
     * @return 重试次数
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * 设置重试次数
     *
     * @param retryCount 重试次数
     */
    public void setRetryCount(int retryCount) {
        // Stored without a range check. When set from the map constructor, any parsed integer,
        // including zero or negative, is kept; the field default is 1.
        this.retryCount = retryCount;
    }

    /**
     * 获取附加信息
     *
     * @return 附加信息
     */
    public String getExtra() {
        return extra;
    }

    /**
     * 获取支付折扣
     *
     * @return 支付折扣
     */
    public float getDiscount() {
        return discount;
    }
}
