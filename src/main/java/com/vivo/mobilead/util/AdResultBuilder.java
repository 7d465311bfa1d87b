package com.vivo.mobilead.util;

/** The outcome of an ad load: success, or the error code and message; and the ad source that answered. */
public class AdResultBuilder {
    private String msg;
    private int code;
    private boolean success;
    private int sourceType;

    public AdResultBuilder setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public AdResultBuilder setCode(int code) {
        this.code = code;
        return this;
    }

    public AdResultBuilder setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public AdResultBuilder setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getSourceType() {
        return sourceType;
    }
}
