/*
 * Order result handed to the game, filled in through Builder and read through getters only.
 */
package com.vivo.unionsdk.open;

/** The result of one order as the game gets it. */
public class OrderResultInfo {
    private String transNo;
    private String cpOrderNumber;
    private String productPrice;
    private int resultCode;

    public static class Builder {
        /**
         * Each Builder fills one instance; build returns that same object every time, and setter
         * calls made after build still change it.
         */
        private final OrderResultInfo info = new OrderResultInfo();

        public Builder transNo(String v) { info.transNo = v; return this; }

        public Builder cpOrderNumber(String v) { info.cpOrderNumber = v; return this; }

        public Builder productPrice(String v) { info.productPrice = v; return this; }

        public Builder resultCode(int v) { info.resultCode = v; return this; }

        public OrderResultInfo build() { return info; }
    }

    /**
     * Copies the trans number, the game's order number and the amount from a pay request; a null
     * request gives an all-null result with resultCode 0.
     */
    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo payInfo) {
        Builder b = new Builder();
        if (payInfo != null) {
            b.transNo(payInfo.getTransNo()).cpOrderNumber(payInfo.getCpOrderNo()).productPrice(payInfo.getOrderAmount());
        }
        return b.build();
    }

    public String getTransNo() { return transNo; }

    public String getCpOrderNumber() { return cpOrderNumber; }

    public String getProductPrice() { return productPrice; }

    public int getResultCode() { return resultCode; }

    @Override
    public String toString() {
        return "OrderResultInfo{transNo=" + transNo + ", cpOrderNumber=" + cpOrderNumber + ", productPrice=" + productPrice + ", resultCode=" + resultCode + "}";
    }
}
