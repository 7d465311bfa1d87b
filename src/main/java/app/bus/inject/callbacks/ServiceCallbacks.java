package app.bus.inject.callbacks;

/**
 * The host callbacks as api.client.AdReporter uses them.
 */
public interface ServiceCallbacks {
    void showApproveDialog();
}
