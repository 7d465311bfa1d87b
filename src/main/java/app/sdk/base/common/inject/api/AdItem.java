package app.sdk.base.common.inject.api;

/**
 * The service type com.jalnenor.TrackingRegistry registers its implementation under.
 */
public interface AdItem {
}
