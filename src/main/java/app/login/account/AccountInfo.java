/*
 * Holds the open id, username and auth token from a vivo account login and renders them as text
 * via toString.
 */
package app.login.account;

import app.sdk.core.base.bus.event.listener.AccountData;
import app.core.codec.StringDecryptor;

public class AccountInfo implements AccountData {
    public String username;
    public String authToken;
    public String openId;

    public AccountInfo() {
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String toString() {
        // Each value follows a decoded label and is wrapped in single quotes, and the text ends
        // with a closing brace; unset fields print as null.
        return StringDecryptor.decryptString(new byte[]{}, 183) + this.username + '\'' + StringDecryptor.decode(new byte[]{}, 188) + this.openId + '\'' + StringDecryptor.decode(new byte[]{}, 48) + this.authToken + '\'' + '}';
    }
}
