package com.vivo.unionsdk.pay;

/** Three strings of an order page (the two callers fill them in their own order). */
public class OrderInfo {
    private final String title;
    private final String pkg;
    private final String title2;

    public OrderInfo(String title, String pkg, String title2) {
        this.title = title;
        this.pkg = pkg;
        this.title2 = title2;
    }

    public String getTitle() { return title; }

    public String getPkg() { return pkg; }

    public String getTitle2() { return title2; }
}
