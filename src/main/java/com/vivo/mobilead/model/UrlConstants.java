package com.vivo.mobilead.model;

/** The ad server's address for the ad config (not shipped; the SDK's setting holds it). */
public class UrlConstants {
    public static String AD_REQUEST_URL = "";
}
