package com.vivo.ad.view;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdClickInfo;

/** Hears clicks on an ad card: on the card (area) or on its action button, with the click and the card's ui type. */
public interface AdButtonClickListener {
    void onAdClick(AdItem adItem, AdClickInfo clickInfo, int uiType);

    void onButtonClick(AdItem adItem, AdClickInfo clickInfo, int uiType);
}
