/*
 * Loads and shows splash ads through the vivo unified splash SDK, for either a managed slot (a
 * non-null AdInfo whose id is not -1) or an unmanaged request keyed only by placement id.
 * loadSplash may hold back the very first request, then fetchSplashAD builds the request and a
 * listener that routes each SDK event either to AdInfo's static reportEvent or to the AdInfo
 * instance. Ready views go to openAd, and failure, skip or time-over go to closeAd, which clears
 * the shared layout that openAd fills. The class keeps per-instance state: the pending unmanaged
 * view, a per-id view cache and the first-call flag.
 */
package ad.floaticon;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import app.ad.base.manager.AdContainer;
import ad.manager.AdInfo;
import ad.manager.AdInfo.SplashAdSlotConstants;
import ad.manager.AdManager3;
import app.config.model2.AdConfig;
import app.core.SdkManager;
import app.util.DeviceUtils;
import app.util.LogUtils;
import app.util.TaskScheduler;
import ad.vivo.init.VivoAdInitManager;
import app.core.codec.StringDecryptor;

public class SplashAdLoader {
	private static final String TAG = null;

	private UnifiedVivoSplashAd vivoSplashAd;

	/**
	 * View of the current unmanaged ad; openAd adds this field rather than its view argument when
	 * no container is used, and closeAd sets it to null.
	 */
	private View mAdView;
	/**
	 * Cleared on the first loadSplash call whether or not that call is delayed, so at most one
	 * request per instance is ever held back.
	 */
	private boolean isFirstTime = true;
	/**
	 * Ready views of managed ads keyed by ad id, so openSplash can show them later; a second ready
	 * view for the same id replaces the first, and closeAd removes the entry.
	 */
	private SparseArray<View> mAdViewArray = new SparseArray<View>();

	public void loadSplash(final String placementId, final AdInfo adInfo, final AdContainer container) {
		if (isFirstTime) {
	        LogUtils.debug(StringDecryptor.decode(new byte[]{}, 113), StringDecryptor.decode(new byte[]{}, 215));
			isFirstTime = false;
			// Milliseconds since SDK init; for example, init 1200 ms ago gives l = 1200 and a
			// delay of 3000 - 1200 = 1800 ms, while l of 0 or less, or 3000 or more, loads at
			// once.
			long l = System.currentTimeMillis() - VivoAdInitManager.getInstance().getInitTime();

			// right after SDK initialization the first request is delayed to 3 s after init
			if (l < 3000 && l > 0) {
				TaskScheduler.postDelayed(new Runnable() {
				@Override public void run() {
		            LogUtils.debug(StringDecryptor.decode(new byte[]{}, 52), StringDecryptor.decode(new byte[]{}, 177));
	            // The top activity is looked up when the delayed task runs, not when loadSplash
	            // was called.
	            fetchSplashAD(SdkManager.getInstance().getTopActivity(), placementId, adInfo, container);
					}
				}, 3000 - l);
				return;
			}
		}
		fetchSplashAD(SdkManager.getInstance().getTopActivity(), placementId, adInfo, container);
	}

	private void fetchSplashAD(Activity activity, final String placementId, final AdInfo adInfo, final AdContainer container) {
		// Unmanaged requests first fill the shared layout with a full-screen view from AdConfig;
		// openAd removes it again once the ad is ready.
		if (adInfo == null || adInfo.getAdId() == -1) {
			View view = AdConfig.getInstance().createView(activity, AdConfig.getInstance().isImmersive());
			AdManager3.getSharedInstance().getLayout(StringDecryptor.decode(new byte[]{}, 251)).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		LogUtils.debug(StringDecryptor.decode(new byte[]{}, 58), StringDecryptor.decode(new byte[]{}, 41) + (adInfo != null ? adInfo.getAdId() : -1));
		AdParams.Builder builder = new AdParams.Builder(placementId);
		// The SDK gives up after 3000 ms, which arrives through onAdFailed.
		builder.setFetchTimeout(3000);
		// Orientation value 2 is sent for any non-portrait activity and 1 for portrait.
		if (!DeviceUtils.isPortrait(activity)) {
			builder.setSplashOrientation(2);
		} else {
			builder.setSplashOrientation(1);
		}

		// Each call replaces the previous SDK ad object held in vivoSplashAd.
		vivoSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
				@Override public void onAdShow() {
					LogUtils.debug(StringDecryptor.decode(new byte[]{}, 58), StringDecryptor.decode(new byte[]{}, 253));
					if (adInfo == null || adInfo.getAdId()==-1) {
						AdInfo.reportEvent(StringDecryptor.decode(new byte[]{}, 215), SplashAdSlotConstants.SHOW_EVENT, placementId);
					}else {
						adInfo.handleShow();
					}
				}

				// After the failure is reported, closeAd drops any cached view and clears the
				// shared layout.
				@Override public void onAdFailed(VivoAdError vivoAdError) {
					LogUtils.debug(StringDecryptor.decode(new byte[]{}, 53), StringDecryptor.decode(new byte[]{}, 232) + vivoAdError.getCode() + StringDecryptor.decode(new byte[]{}, 59) + vivoAdError.getMsg());
					if (adInfo == null || adInfo.getAdId()==-1) {
						AdInfo.reportEvent(StringDecryptor.decode(new byte[]{}, 66), SplashAdSlotConstants.FAIL_EVENT, placementId);
					}else {
						adInfo.reportError(StringDecryptor.decode(new byte[]{}, 70), "", vivoAdError.getCode()+"", vivoAdError.getMsg());
					}
					closeAd(placementId, adInfo);
				}

				@Override public void onAdReady(View view) {
					LogUtils.debug(StringDecryptor.decode(new byte[]{}, 116), StringDecryptor.decode(new byte[]{}, 82));
					// Unmanaged ads are shown at once in the shared layout; managed ads are cached
					// by id and put into the given container.
					if (adInfo == null || adInfo.getAdId()==-1) {
						mAdView = view;
						AdInfo.reportEvent(StringDecryptor.decode(new byte[]{}, 168), SplashAdSlotConstants.READY_EVENT, placementId);
						openAd(view, adInfo, null);
					} else {
						mAdViewArray.put(adInfo.getAdId(), view);
						adInfo.onReady();
						openAd(view, adInfo, container);
					}
				}

				@Override public void onAdClick() {
					LogUtils.debug(StringDecryptor.decode(new byte[]{}, 110), StringDecryptor.decode(new byte[]{}, 13));
					if (adInfo == null || adInfo.getAdId()==-1) {
						AdInfo.reportEvent(StringDecryptor.decode(new byte[]{}, 104), SplashAdSlotConstants.CLICK_EVENT, placementId);
					}else {
						adInfo.handleClick();
					}
				}

				// Skip and time-over are handled alike: the unmanaged path reports a skip event
				// followed by a finish event, the managed path calls finishAd, and both then
				// close.
				@Override public void onAdSkip() {
					LogUtils.debug(StringDecryptor.decode(new byte[]{}, 220), StringDecryptor.decode(new byte[]{}, 192));
					if (adInfo == null || adInfo.getAdId()==-1) {
						AdInfo.reportEvent(StringDecryptor.decode(new byte[]{}, 103), SplashAdSlotConstants.SKIP_EVENT, placementId);
						AdInfo.reportEvent(StringDecryptor.decode(new byte[]{}, 185), SplashAdSlotConstants.FINISH_EVENT, placementId);
					}else {
						adInfo.finishAd();
					}
					closeAd(placementId, adInfo);
				}

				@Override public void onAdTimeOver() {
					LogUtils.debug(StringDecryptor.decode(new byte[]{}, 219), StringDecryptor.decode(new byte[]{}, 184));
					if (adInfo == null || adInfo.getAdId()==-1) {
						AdInfo.reportEvent(StringDecryptor.decode(new byte[]{}, 212), SplashAdSlotConstants.SKIP_EVENT, placementId);
						AdInfo.reportEvent(StringDecryptor.decode(new byte[]{}, 9), SplashAdSlotConstants.FINISH_EVENT, placementId);
					}else {
						adInfo.finishAd();
					}
					closeAd(placementId, adInfo);
				}
			}, builder.build());

		vivoSplashAd.loadAd();
	}

	public void clearTimeOutAd(AdInfo adInfo) {

	}

	/**
	 * Shows a managed ad that became ready earlier; if no view is cached for its id, including
	 * after closeAd removed it, the miss is reported through reportMissing instead.
	 */
	public void openSplash(AdInfo adInfo, AdContainer container) {
		View view = mAdViewArray.get(adInfo.getAdId());
		if (view != null) {
			openAd(view, adInfo, container);
		} else {
			adInfo.reportMissing(StringDecryptor.decode(new byte[]{}, 149), StringDecryptor.decode(new byte[]{}, 6), "", "");
		}
	}

	private void openAd(View view, AdInfo adInfo, AdContainer container) {
		LogUtils.info(StringDecryptor.decode(new byte[]{}, 42), StringDecryptor.decode(new byte[]{}, 245) + (adInfo != null ? adInfo.getAdId() : -1));
		// Clearing the shared layout first removes the placeholder view that fetchSplashAD added
		// before the load.
		AdManager3.getSharedInstance().getLayout(StringDecryptor.decode(new byte[]{}, 72)).removeAllViews();

		// Only a non-null adInfo together with a non-null container uses the container; any other
		// case falls back to the mAdView field, so a managed ad opened with a null container is
		// shown only if mAdView happens to be set.
		if (adInfo != null && container != null) {
			container.addADView(view, StringDecryptor.decode(new byte[]{}, 127));
		} else if (mAdView != null) {
			ViewGroup parent = null;
			// An exception while adding the view to the shared layout is printed and ignored,
			// leaving the layout empty.
			try {
				parent = AdManager3.getSharedInstance().getLayout(StringDecryptor.decode(new byte[]{}, 63));
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				parent.addView(this.mAdView, layoutParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			LogUtils.info(StringDecryptor.decode(new byte[]{}, 227), StringDecryptor.decode(new byte[]{}, 125));
		}
	}

	private void closeAd(final String placementId, final AdInfo adInfo) {
		LogUtils.debug(StringDecryptor.decode(new byte[]{}, 255), StringDecryptor.decode(new byte[]{}, 240));
		// Unmanaged ads only report a close event; managed ads drop their cached view and release
		// their AdInfo.
		if (adInfo == null || adInfo.getAdId()==-1) {
			AdInfo.reportEvent(StringDecryptor.decode(new byte[]{}, 219), SplashAdSlotConstants.CLOSE_EVENT, placementId);
		}else {
			mAdView = mAdViewArray.get(adInfo.getAdId());
			mAdViewArray.remove(adInfo.getAdId());
			adInfo.release();
		}
		// The shared layout is emptied on every close, whatever the event that led here.
		AdManager3.getSharedInstance().getLayout(StringDecryptor.decode(new byte[]{}, 61)).removeAllViews();
		mAdView = null;
	}

	public void onPause() {

	}

	public void onResume() {

	}
}
