package com.vivo.unionsdk.open;

/** The game's account callback: the SDK calls it with the answers of its sign-in service. */
public interface VivoAccountCallback {
    void onVivoAccountLogin(String openId, String name, String token);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int code);
}
