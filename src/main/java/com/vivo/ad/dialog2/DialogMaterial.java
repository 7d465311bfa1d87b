package com.vivo.ad.dialog2;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdMaterial;
import com.vivo.mobilead.cache2.CacheManager;

/** What an ad dialog shows of an ad: its kind of material, texts, and the pictures already cached. */
public class DialogMaterial {
    private final AdItem adItem;

    public DialogMaterial(AdItem adItem) {
        this.adItem = adItem;
    }

    public boolean isVideo() {
        AdMaterial material = adItem.getAdMaterial();
        return material != null && !TextUtils.isEmpty(material.getVideoUrl());
    }

    public boolean isGif() {
        return isGifUrl(adItem.getCoverUrl());
    }

    /** An interactive (playable) ad: it has a page to play. */
    public boolean isPlayable() {
        return adItem.getInteractInfo() != null;
    }

    public int getMaterialType() {
        return adItem.getMaterialType();
    }

    /** The icon is an animated picture to load from the network. */
    public boolean isRemoteGif() {
        return isGifUrl(adItem.getIconUrl());
    }

    public String getGifUrl() {
        return adItem.getIconUrl();
    }

    public Bitmap getIconBitmap() {
        return cached(adItem.getIconUrl());
    }

    public Bitmap getBitmap() {
        return cached(adItem.getCoverUrl());
    }

    public String getTitleText() {
        return adItem.getTitle();
    }

    public String getDescText() {
        return adItem.getAdInfo() == null ? "" : adItem.getAdInfo().getText();
    }

    public int getStyleType() {
        AdMaterial material = adItem.getAdMaterial();
        return material == null ? 0 : material.getStyle();
    }

    private static boolean isGifUrl(String url) {
        return url != null && url.toLowerCase().endsWith(".gif");
    }

    private static Bitmap cached(String url) {
        return TextUtils.isEmpty(url) ? null : CacheManager.getInstance().getBitmap(url);
    }
}
