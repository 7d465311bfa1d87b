package app.service.impl;

import api.client.AdReporter;
import app.sdk.core.base.bus.inject.ServiceCallbacks;

/**
 * The host callbacks (ServiceLocator.memoryCache, registered in com.obvara.ModuleRegistry): the approve
 * (real-name certification) dialog is the pay agent's, opened through its facade.
 */
public class ServiceDelegate implements ServiceCallbacks {
    @Override
    public void showApproveDialog() {
        AdReporter.getInstance().openCertification(null);
    }
}
