package com.vivo.mobilead.model;

/**
 * The ad server's address for ad lists. The server is outside this project and its address is not
 * shipped: the SDK's setting holds it (tests point it at a local stand-in).
 */
public class RequestUrls {
    public static String AD_LIST_URL = "";
    /** Where the SDK's show/click/download reports go (empty: they are only logged). */
    public static String REPORT_URL = "";
}
