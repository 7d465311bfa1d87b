package app.sdk.common.util.inject.api;

/**
 * The ad-settings service as BannerAdView uses it.
 */
public interface AdSettings {
    boolean isAllowed(String platform, String url, boolean a, boolean b, boolean c);
}
