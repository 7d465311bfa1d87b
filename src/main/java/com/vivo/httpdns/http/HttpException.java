package com.vivo.httpdns.http;

import java.io.IOException;

/** An HTTP request of the SDK that could not be made or read. */
public class HttpException extends IOException {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
