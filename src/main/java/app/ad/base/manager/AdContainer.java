package app.ad.base.manager;

import android.view.View;

/** The host an ad is opened in, as the splash loader names it; {@link ad.manager.AdViewHost} is one. */
public interface AdContainer {
    void addADView(View view, String name);
}
