package app.callback.impl;

import app.bus.core.service.inject.api.appNameView;

/**
 * The service com.dortara.HandlerRegistry registers (ServiceLocator.uriResolver); its callers use no member of it.
 */
public class ResultDispatchImpl implements appNameView {
}
