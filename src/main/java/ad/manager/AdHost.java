/*
 * Ad container contract: supplies the hosting Activity and a parent ViewGroup, and accepts named
 * ad views.
 */
package ad.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface AdHost extends AdViewHost {
    @Override
    void addADView(View adView, String adName);

    @Override
    Activity getActivity();

    ViewGroup getParent();
}
