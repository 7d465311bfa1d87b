package app.sdk.base.common.inject.api;

/**
 * The ad-display gate service as com.sdk.SdkBridge uses it.
 */
public interface ServiceApi {
    boolean canShow(String actionType);

    boolean show(boolean enableCtrl, String actionType, String weightType);
}
