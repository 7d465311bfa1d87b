package com.vivo.unionsdk.open;

/**
 * Stand-in for the vendor union SDK's account callback (the phone maker's account and pay SDK, not served
 * by any registry). The SDK calls it with the answers of its sign-in service.
 */
public interface VivoAccountCallback {
    void onVivoAccountLogin(String openId, String name, String token);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int code);
}
