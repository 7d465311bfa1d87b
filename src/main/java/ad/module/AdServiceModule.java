package ad.module;

import app.bus.core.service.inject.api.SpStorage;

/**
 * The service com.components.ComponentRegistry registers (ServiceLocator.taskQueue); its callers use no member of it.
 */
public class AdServiceModule implements SpStorage {
}
