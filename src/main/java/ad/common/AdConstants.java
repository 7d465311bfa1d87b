package ad.common;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdInfo;

/**
 * The material of one self-rendered (native) ad: the ad it belongs to, its image URLs and the
 * first image once loaded, a local file or thumbnail if the ad brought one, and its load state.
 */
public class AdConstants {
    private final AdInfo adInfo;
    private final List<String> imageUrls = new ArrayList<>();
    private Bitmap bitmap;
    private String localPath;
    private Object thumbnail;
    private String state = "";
    private String title;
    private String desc;
    private String iconUrl;
    private Bitmap iconBitmap;
    private String actionText;
    private String imageTip;

    public AdConstants(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public List getImageUrls() {
        return imageUrls;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getLocalPath() {
        return localPath;
    }

    public Object getThumbnail() {
        return thumbnail;
    }

    public String getState() {
        return state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /** The ad mark (the network's logo) picture. */
    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    /** The button text, by the app's install state. */
    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    /** The kind of picture the ad shows (one, several, a video). */
    public void setImageTip(String imageTip) {
        this.imageTip = imageTip;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public String getActionText() {
        return actionText;
    }

    /** Heard by a view when the material changes (the views add no methods of their own). */
    public interface Listener {
    }

    /** The parts of the app's information strip a click opens. */
    public static final class ClickAction {
        public enum Target {INTRODUCE, PRIVACY, PERMISSION}
    }

    public void setImageUrls(List<String> urls) {
        imageUrls.clear();
        imageUrls.addAll(urls);
    }
}
