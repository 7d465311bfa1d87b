package app.ad.splash;

import org.json.JSONObject;

import app.sdk.core.base.bus.inject.ServiceApi;

/**
 * The ad-display gate as a service (ServiceLocator.dialogHost, registered in com.services.ServiceRegistry):
 * LaunchGate's launch counters, caps, on/off switch and status JSON, under the names AdManager4 and SdkBridge call.
 */
public class ApiServiceImpl implements ServiceApi {
    @Override
    public boolean isPlacementEnabled(String placementId) {
        return LaunchGate.isExitAction(placementId);
    }

    @Override
    public JSONObject fetchAdConfig(String actionType, boolean showAd) {
        return LaunchGate.buildStatusJson(actionType, showAd);
    }

    @Override
    public boolean checkAdResult(boolean enableCtrl, String actionType, String weightType) {
        return LaunchGate.shouldShow(enableCtrl, actionType, weightType);
    }

    @Override
    public boolean canShow(String actionType) {
        return LaunchGate.isExitAction(actionType);
    }

    @Override
    public boolean show(boolean enableCtrl, String actionType, String weightType) {
        return LaunchGate.shouldShow(enableCtrl, actionType, weightType);
    }
}
