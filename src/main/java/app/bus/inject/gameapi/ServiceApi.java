/*
 * Adds three ad-gate queries to the base ServiceApi: a per-placement switch, a JSON config lookup
 * and a boolean result check.
 */
package app.bus.inject.gameapi;

import org.json.JSONObject;

/**
 * Service type of ServiceLocator.dialogHost: the ad-display gate.
 */
public interface ServiceApi extends app.sdk.base.common.inject.api.ServiceApi {
    boolean isPlacementEnabled(String placementId);

    JSONObject fetchAdConfig(String actionType, boolean showAd);

    boolean checkAdResult(boolean enableCtrl, String actionType, String weightType);
}
