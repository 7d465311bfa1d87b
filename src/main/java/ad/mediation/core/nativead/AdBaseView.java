package ad.mediation.core.nativead;

import ad.common.AdConstants;
import ad.manager.AdInfo;

/** The native material of an ad, as an ad adapter returns it: {@link AdConstants}. */
public class AdBaseView extends AdConstants {
    public AdBaseView(AdInfo adInfo) {
        super(adInfo);
    }
}
