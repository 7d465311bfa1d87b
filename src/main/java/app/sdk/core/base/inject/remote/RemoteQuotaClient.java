package app.sdk.core.base.inject.remote;

/**
 * The remote pay-amount quota as api.client.QuotaTracker uses it.
 */
public interface RemoteQuotaClient {
    void addAmount(int amount);

    int getMonthlyAmount();
}
