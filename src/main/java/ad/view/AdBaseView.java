package ad.view;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import ad.common.AdConstants;
import ad.manager.AdInfo;
import ad.view.banner.AdOverlayView;

/**
 * The material of one native ad as its views read it (AdManager3.getPluginFor builds this one): texts,
 * pictures and the clicks on the app's information strip, on top of the loaded material.
 */
public class AdBaseView extends AdConstants {
    private AdConstants.Listener listener;
    private AdCallbacks.InteractionListener interactionListener;
    private View mediaView;
    private String appName;
    private String company;
    private String version;
    private String brandName;

    public AdBaseView(AdInfo adInfo) {
        super(adInfo);
    }

    public AdInfo getTracker() {
        return getAdInfo();
    }

    /** Releases the material: the pictures and listeners go. */
    public void close() {
        setBitmap(null);
        listener = null;
        interactionListener = null;
        mediaView = null;
    }

    public String getImageUrl() {
        List urls = getImageUrls();
        return urls.isEmpty() ? getIconUrl() : (String) urls.get(0);
    }

    public String getSubtitle() {
        return getDesc();
    }

    public String getDescription() {
        return getDesc();
    }

    public String getButtonText() {
        return getActionText();
    }

    public String getCtaText() {
        return getActionText();
    }

    public String getAppName() {
        return appName;
    }

    public String getCompanyName() {
        return company;
    }

    public String getCompany() {
        return company;
    }

    public String getVersion() {
        return version;
    }

    public String getBrandName() {
        return brandName;
    }

    public Bitmap getBackgroundBitmap() {
        return getBitmap();
    }

    public Bitmap getImageBitmap() {
        return getBitmap();
    }

    public Bitmap getLogo() {
        return getIconBitmap();
    }

    public View getMediaView() {
        return mediaView;
    }

    /** A click on the view opens the part of the app's information strip named: the ad hears a click. */
    public void bindClick(AdConstants.ClickAction.Target target, View view) {
        if (view != null) {
            view.setOnClickListener(v -> reportClick());
        }
    }

    public void trackClick(AdOverlayView.Actions.Type type, View view) {
        reportClick();
    }

    private void reportClick() {
        if (getAdInfo() != null) {
            getAdInfo().reportClick();
        }
    }

    public void setListener(AdConstants.Listener listener) {
        this.listener = listener;
    }

    public void setInteractionListener(AdCallbacks.InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }
}
