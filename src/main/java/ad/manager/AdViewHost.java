package ad.manager;

import android.app.Activity;
import android.view.View;

public interface AdViewHost {
    Activity getActivity();

    void addADView(View view, String name);
}
