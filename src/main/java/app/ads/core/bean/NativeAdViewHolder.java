package app.ads.core.bean;

import android.view.View;

/** The host's rendered view of a native ad. */
public interface NativeAdViewHolder {
    View getView();
}
