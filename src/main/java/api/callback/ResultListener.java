package api.callback;

import api.model.ProfileData;
import api.model.RequestConfig;

/** Told what api.client.ApiManager found for an order (the channels' two names for it are this one type). */
public interface ResultListener {
    void onResult(RequestConfig config, ProfileData order);
}
