package com.vivo.mobilead.util;

/** How opening an ad's link went: success, or the error code and message. */
public class JumpResult {
    public boolean success;
    public int errorCode;
    public String errorMessage;
}
