/*
 * Preloads the first image of an ad and records its pixel size in the owning ad's parameter map.
 * The plugin constants for the AdInfo are looked up first, and an error is reported if there are
 * none. After that, one of three paths runs: load the first image URL asynchronously through
 * BitmapLoader, reuse a bitmap the constants already hold, or report an event when neither exists
 * and no local path, thumbnail or particular state applies. Width and height are written into the
 * params map as strings.
 */
package ad.remote.config;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import app.core.codec.StringDecryptor;
import ad.manager.AdInfo;
import ad.manager.AdManager3;
import ad.common.AdConstants;
import app.imagecache.BitmapLoader;
import app.util.LogUtils;

public class ThumbnailLoader {
   public static void preloadThumbnail(AdInfo adInfo) {
      // A null adInfo makes the whole call a no-op.
      if (adInfo != null) {
         AdConstants constants = AdManager3.getSharedInstance().getPluginFor(adInfo);
         if (constants == null) {
            adInfo.reportError(StringDecryptor.decode(new byte[]{}, 91),
                  StringDecryptor.decode(new byte[]{}, 82), "", "");
            return;
         }
         // Only index 0 is loaded and any further URLs are ignored. A non-empty URL list takes
         // precedence over an existing bitmap, so it starts a load even when getBitmap() is
         // already set.
         if (constants.getImageUrls() != null && constants.getImageUrls().size() > 0) {
            String imageUrl = (String) constants.getImageUrls().get(0);
            BitmapLoader.getInstance().load(AdManager3.getSharedInstance().getApplication(), imageUrl,
                  new BitmapLoader.ImageLoadCallback() {
               @Override
               public void onSuccess(String loadedUrl, Bitmap bitmap) {
                  // Only the first successfully loaded bitmap is kept
                  if (bitmap != null && constants.getBitmap() == null) {
                     // Size params and log lines come only from the callback that stores the
                     // bitmap, so a later callback finding a bitmap already set changes nothing.
                     constants.setBitmap(bitmap);
                     AdInfo owner = constants.getAdInfo();
                     if (owner != null) {
                        HashMap<String, String> params = owner.getParams();
                        if (params != null) {
                           // Dimensions are stored as decimal strings, e.g. a 640x360 bitmap puts
                           // "640" and "360" under the two keys.
                           String width = String.valueOf(bitmap.getWidth());
                           params.put(StringDecryptor.decode(new byte[]{}, 15), width);
                           String height = String.valueOf(bitmap.getHeight());
                           params.put(StringDecryptor.decryptString(new byte[]{}, 183), height);
                           String adMessage = StringDecryptor.decryptString(new byte[]{}, 130)
                                 + adInfo.getAdId()
                                 + StringDecryptor.decryptString(new byte[]{}, 52) + adInfo.getUrl();
                           LogUtils.info(StringDecryptor.decode(new byte[]{}, 62), adMessage);
                           String sizeMessage = StringDecryptor.decryptString(new byte[]{}, 197) + bitmap.getWidth()
                                 + StringDecryptor.decode(new byte[]{}, 123)
                                 + bitmap.getHeight();
                           LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 140), sizeMessage);
                        }
                     }
                  }
               }

               @Override
               public void onError(String failedUrl, String error) {
                  // A failed load is reported as an event on the ad rather than through
                  // reportError, with the failing URL and the error text joined into one message.
                  String message = StringDecryptor.decode(new byte[]{}, 63) + failedUrl
                        + StringDecryptor.decode(new byte[]{}, 152) + error;
                  adInfo.reportEvent(StringDecryptor.decryptString(new byte[]{}, 107), message, "", "");
               }
            });
         } else if (constants.getBitmap() != null) {
            AdInfo owner = constants.getAdInfo();
            if (owner != null) {
               HashMap<String, String> params = owner.getParams();
               if (params != null) {
                  String width = String.valueOf(constants.getBitmap().getWidth());
                  params.put(StringDecryptor.decryptString(new byte[]{}, 177), width);
                  String height = String.valueOf(constants.getBitmap().getHeight());
                  params.put(StringDecryptor.decode(new byte[]{}, 21), height);
               }
            }
         } else if (TextUtils.isEmpty(constants.getLocalPath()) && constants.getThumbnail() == null
               && !TextUtils.equals(constants.getState(), StringDecryptor.decryptString(new byte[]{}, 7))) {
            adInfo.reportEvent(StringDecryptor.decryptString(new byte[]{}, 78),
                  StringDecryptor.decryptString(new byte[]{}, 181), "", "");
         }
      }
   }
}
