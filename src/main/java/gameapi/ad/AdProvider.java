package gameapi.ad;

import android.app.Activity;
import android.app.Application;

/** What GameApi asks of the ad provider the host sets in GameApi.adProvider. */
public interface AdProvider {
    void init(Application application);

    boolean isReady(AdType adType);

    void refresh();

    void attach(Activity activity, int adsCtr, boolean appHasOnlyOneActivity);

    void show(AdType adType);

    void load(AdType adType);
}
