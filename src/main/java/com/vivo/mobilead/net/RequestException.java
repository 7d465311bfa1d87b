package com.vivo.mobilead.net;

/** A failed ad-SDK request: the SDK's error code and message (callers read both under two names). */
public class RequestException extends Exception {
    private final int code;
    private final String errorMessage;

    public RequestException(int code, String errorMessage) {
        super(errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMessage;
    }
}
