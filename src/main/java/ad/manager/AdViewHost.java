/*
 * Lets ad code reach the host Activity and add named ad views.
 */
package ad.manager;

import android.app.Activity;
import android.view.View;

public interface AdViewHost extends app.ad.base.manager.AdContainer {
    Activity getActivity();

    void addADView(View view, String name);
}
