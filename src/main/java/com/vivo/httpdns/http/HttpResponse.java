package com.vivo.httpdns.http;

/** A server's answer: status, message, redirect location, body, and a failure while reading it. */
public class HttpResponse {
    public int code;
    public int statusCode;
    public String message;
    public String location;
    public String body;
    public HttpException exception;

    public boolean hasException() {
        return exception != null;
    }

    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }

    public boolean isRedirect() {
        return statusCode >= 300 && statusCode < 400;
    }

    public boolean isError() {
        return statusCode >= 400;
    }
}
