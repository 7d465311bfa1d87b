/*
 * Carries an error code from DataLoadTask. A message is filled in only for code 0; for every other
 * code getMessage returns null.
 */
package com.vivo.unionsdk.network;

import app.core.codec.StringDecryptor;

public class LoadError {
    private int errorCode;
    private String message;

    public LoadError(int errorCode) {
        this.errorCode = errorCode;
        if (errorCode == 0) {
            this.message = StringDecryptor.decrypt(new byte[]{}, 55);
        }
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getMessage() {
        return this.message;
    }
}
