/*
 * Listener receiving a community result flag, a url and data.
 */
package com.vivo.unionsdk.open;

public interface VivoCommunityCallback {
    void onCommunityResult(boolean ok, String url, String data);
}
