/*
 * Holds one order's fields from the order server: result code, transaction number, pay state, the
 * game's order number, product name, count and type. They are set one by one through setters, next
 * to what LoadResult itself holds.
 */
package com.vivo.sdkplugin.entity;

import com.vivo.unionsdk.network.LoadResult;

/** One order as the order server describes it. */
public class OrderInfo extends LoadResult {
    private int resultCode;
    private String transNo;
    private int payState;
    private String cpOrderNumber;
    private String productName;
    private int count;
    private int type;

    public void setResultCode(int resultCode) { this.resultCode = resultCode; }

    public void setTransNo(String transNo) { this.transNo = transNo; }

    public void setPayState(int payState) { this.payState = payState; }

    public void setCpOrderNumber(String cpOrderNumber) { this.cpOrderNumber = cpOrderNumber; }

    public void setProductName(String productName) { this.productName = productName; }

    public void setCount(int count) { this.count = count; }

    public void setType(int type) { this.type = type; }
}
