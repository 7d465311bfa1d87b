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
}
