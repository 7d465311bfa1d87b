/*
 * Keeps two SparseArrays keyed by ad id, one holding AdConstants ad data and one holding the
 * Presentable view built for that ad, and turns an AdInfo into a view that it then shows.
 * dispatchNativeAd picks a view class by source type and, for some source types, by ad type and
 * subtype in getMsgViewByOpentype. It then posts show on TaskScheduler 200 ms later. show
 * registers the view under its ad id and installs a close listener that drops both entries when it
 * fires. The close methods find a view by ad id or by placement id and call its close;
 * showNatSplash keeps its single splash view in a field instead.
 */
package ad.nativeads;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.app.AdActivity;

import java.util.List;

import ad.manager.AdInfo;
import ad.manager.AdManager3;
import ad.manager.AdViewHost;
import ad.view.AdBaseView;
import ad.common.AdConstants;
import ad.view.banner.CloseListener;
import ad.view.banner.Presentable;
import app.sdk.ads.splash.view.BannerAdView;
import sdk.ads.core.render.view.EmbeddedAdView;
import ads.splash.view.NativeAdView;
import ads.splash.view.NativeAdView2;
import ads.splash.view.NativeAdView3;
import ads.splash.view.NativeBlurAdView;
import ads.splash.view.NativeGifAdView;
import ads.splash.view.PromoView;
import ads.splash.view.SplashAdView;
import ads.splash.view.SplashAdView2;
import ads.splash.view.SplashAdView3;
import app.core.SdkManager;
import app.util.LogUtils;
import app.util.TaskScheduler;
import app.core.codec.StringDecryptor;

public class NativeAdManager {
	/**
	 * Splash view opened by showNatSplash. The close listener in show clears it only when the ad
	 * id is -1, and showNatSplash closes any previous one before replacing it.
	 */
	private SplashAdView3 nativeSplashView;
	
     public String TAG = StringDecryptor.decryptString(new byte[] {}, 150);
     
     /*SDK内广告数据列表*/
     private SparseArray<AdConstants> nativeDataArray = new SparseArray<AdConstants>();
     /**
      * Together with nativeDataArray above, indexed by ad id. Only non-negative ids are stored,
      * through putBaseNativeView, so ads with id -1 are never tracked here.
      */
     private SparseArray<Presentable> nativeViewArray = new SparseArray<Presentable>();//广告view集合
     /**
      * Chooses a view class by comparing the ad type against a fixed series of strings in order,
      * so the first match wins. Returns null when no type matches, and also for the branch that
      * starts AdActivity instead of building a view. That branch needs FLAG_ACTIVITY_NEW_TASK
      * because dispatchNativeAd passes the Application context, not an Activity.
      */
     private Presentable getMsgViewByOpentype(Context context , AdInfo info ,AdBaseView splashView){
    	 Presentable view = null; 
    	 String adType = info.getAdType();
    	 if (adType.equals(StringDecryptor.decryptString(new byte[] {}, 102))) {
			view = new NativeAdView(context,splashView);
    	 } else if (adType.equals(StringDecryptor.decryptString(new byte[] {}, 68))) {
			view = new NativeAdView3(context,splashView);
    	 } else if (adType.equals(StringDecryptor.decryptString(new byte[] {}, 180))) {
			int subType = info.getSubType();
			// Example: subtype 7 fails the == 5 test and passes 5 < 7 < 9, so a NativeGifAdView is
			// built; subtype 9 falls through to NativeAdView2.
			if(subType ==5){
				view = new NativeBlurAdView(context,splashView);
			}else if(subType >5&& subType<9){
				view = new NativeGifAdView(context,splashView);
			}else{
				view = new NativeAdView2(context,splashView);
			}
    	 } else if (adType.equals(StringDecryptor.decryptString(new byte[] {}, 173))) {
			int subtype3 = info.getSubType();
			// Subtypes 16 to 18 share PromoView, 27 decides from a list parsed out of an extra,
			// and any other value uses SplashAdView2.
			switch (subtype3) {
			case 16:
			case 17:
			case 18:
				view = new PromoView(context,splashView);
				break;
			case 27:
				String itemAds = info.getExtra(StringDecryptor.decryptString(new byte[] {}, 30));
				List<AdInfo> ads = AdManager3.getSharedInstance().parseAds(itemAds);
				// With exactly two parsed ads, SplashAdView gets the raw extra string rather than
				// the base view. With fewer than two it falls back to SplashAdView2, and with more
				// than two no view is built, so the method returns null.
				if(!TextUtils.isEmpty(itemAds)&&ads.size() == 2)
					view = new SplashAdView(context,itemAds);
				else if(ads !=null&&ads.size()<2)
					view = new SplashAdView2(context,splashView);
				break;
			default:
				view = new SplashAdView2(context,splashView);
				break;
			}
    	 } else if (adType.equals(StringDecryptor.decryptString(new byte[] {}, 6))) {
			view = new SplashAdView3(context,splashView);
    	 } else if (adType.equals(StringDecryptor.decryptString(new byte[] {}, 127))) {
			// Opens AdActivity with the ad id as an extra and leaves view null, so the caller
			// handles it like any other null result.
			Intent intent = new Intent(context,AdActivity.class);
    	    intent.putExtra(StringDecryptor.decryptString(new byte[] {}, 123), info.getId());
    	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	    context.startActivity(intent);
    	 }
    	 return view;
     }
	private Presentable getMsgViewByOpentype(Context context,List<AdInfo> infos,List<AdBaseView> splashViews){
		for(int i = 0 ; i< infos.size();i++){
			if(!infos.get(i).getAdType().equals(StringDecryptor.decryptString(new byte[] {}, 241))){
				return null;
			}
		}
		return null;
	}
	
	
	
	/**
	 * Ties a view to its ad. For a real id the close listener removes the view and data entries;
	 * for id -1 it forgets nativeSplashView. The view is stored before show, so lookups by id
	 * already find it while it is displayed. Without a host, the view is shown against a listener
	 * that AdManager3 creates for the ad.
	 */
	private void show(final AdInfo adInfo,final AdViewHost host,Presentable view) {
			view.setCloseListener(new CloseListener() {
				
	            @Override
	            public void onClose() {
	            	if (adInfo.getId()!=-1) {
	            		 /*移除BaseNativeView*/
	                    removeBaseNativeView(adInfo.getId());
	                    removeNativeData(adInfo.getId());
					}else{
						nativeSplashView=null;
					}
	            	
	            }
	        });
			 putBaseNativeView(adInfo.getId(), view);

	        if (host != null) {
	            view.show(host);
	        } else {
	        	 view.show(AdManager3.getSharedInstance().createAdListener(adInfo));
	        }
	}
	
	/**
	 * 合并广告数据并关闭对应的广告view
	 * @param ad
	 * @return 总是返回false
	 */	
	public boolean closeEmbeddedAd(AdInfo ad) {
		// Only an ad known to AdManager3 is handled: the incoming fields are merged into the
		// stored AdInfo before its view, if any, is closed. The result is false in every path.
		AdInfo info = AdManager3.getSharedInstance().getAdById(ad.getId());
		if(info != null) {
			info.merge(ad);
			Presentable v = nativeViewArray.get(ad.getId());
			if(v != null) {
				v.close();
			}
		}
		return false;
	}
	/**
     * 根据广告位ID关闭对应的广告
     */
    public void closeNativeAD(String mId) {
        // Scans the data array in index order and closes the view of the first ad that both
        // matches mId by placement id and has a registered view. Matching ads without a view are
        // skipped and the scan continues. Example: entries A (placement p, no view) then B
        // (placement p, view) closes B. Any exception is logged and ends the scan.
        try {
            int i = 0;
            AdInfo adData = null;
            while (true) {
                if (i >=nativeDataArray.size()) {
                    break;
                }
                adData = nativeDataArray.valueAt(i).getAdInfo();
                LogUtils.debug(StringDecryptor.decryptString(new byte[] {}, 46), StringDecryptor.decryptString(new byte[] {}, 62)+adData.getPlacementId());
                if (TextUtils.equals(adData.getPlacementId(),mId)) {
                     if (nativeViewArray.get(adData.getId()) != null) {
                         LogUtils.warn(StringDecryptor.decryptString(new byte[] {}, 130), StringDecryptor.decryptString(new byte[] {}, 77) +adData.getId());
                         // The break stops after one close, so at most one ad per placement id is
                         // closed per call.
                         closeNativeAdById(adData.getId());
                         break;
                     }	 
                }
                i++;
            }
        } catch (Exception e) {
            LogUtils.debugError(StringDecryptor.decryptString(new byte[] {}, 80), StringDecryptor.decryptString(new byte[] {}, 78), e);
        }
    }
    /*根据广告ID关闭广告*/
    public void closeNativeAdById(int id) {
        // Negative ids get null from the lookup, so nothing is closed for them.
        Presentable view = getBaseNativeViewById(id);
        if (view!=null) {
            view.close();
        }
    }
    /*根据广告来源类型创建广告view并延迟展示*/
    public boolean dispatchNativeAd(final AdInfo adInfo, final AdViewHost host) {
        LogUtils.info(TAG, StringDecryptor.decryptString(new byte[] {}, 171) + adInfo.getId());
        final String sourceType = adInfo.getSourceType();
        // Without a plugin object from AdManager3 the ad cannot be rendered, and false is returned
        // before any view is built.
        AdConstants splashView = AdManager3.getSharedInstance().getPluginFor(adInfo);
        final Application context = SdkManager.instance().getApplication();
        final AdBaseView finalSplashView = (AdBaseView) splashView;
        String sourceName = adInfo.getSourceName();
        if (splashView == null) {
            LogUtils.info(TAG, StringDecryptor.decryptString(new byte[] {}, 187));
            return false;
        } else {
            Presentable nativeView;
            // The view class depends first on the source type. For this source type, an ad whose
            // type differs from the given string gets a BannerAdView; otherwise the type-based
            // choice in getMsgViewByOpentype applies.
            if (sourceType.equals(StringDecryptor.decryptString(new byte[] {}, 22))) {
                    if(!adInfo.getAdType().equals(StringDecryptor.decryptString(new byte[] {}, 171))){
		                   adInfo.logInfo(StringDecryptor.decryptString(new byte[] {}, 31), adInfo.getExtra(StringDecryptor.decryptString(new byte[] {}, 34)));
		                   Presentable nativeView3 = new BannerAdView(context, finalSplashView);
		                   nativeView = nativeView3;
		                   adInfo.logInfo(StringDecryptor.decryptString(new byte[] {}, 122), StringDecryptor.decryptString(new byte[] {}, 85));
                    }else{
                    	Presentable nativeView4 = getMsgViewByOpentype(context,adInfo,finalSplashView);
                    	nativeView=nativeView4;
                    }
            } else if (sourceType.equals(StringDecryptor.decryptString(new byte[] {}, 196))) {
                    nativeView = new SplashAdView3(context,finalSplashView);
            } else if (sourceType.equals(StringDecryptor.decryptString(new byte[] {}, 202))) {
                	nativeView = getMsgViewByOpentype(context,adInfo,finalSplashView);
                	// For this source type a null view still counts as success when the ad type
                	// equals the same string the source type was matched against, and the data
                	// entry is kept.
                	if(nativeView == null&&StringDecryptor.decryptString(new byte[] {}, 202).equals(adInfo.getAdType())){
                		return true;
                	}
            } else {
                    // An unknown source type drops the stored data for the ad and fails.
                    adInfo.logError(StringDecryptor.decryptString(new byte[] {}, 166), StringDecryptor.decryptString(new byte[] {}, 78) + sourceName);
                    LogUtils.info(TAG, StringDecryptor.decryptString(new byte[] {}, 52) + sourceName);
                    removeNativeData(adInfo.getId());
                    return false;
            }
            // Dropping the data here lets a later putNativeData for this id be accepted again.
            if (nativeView == null) {
                adInfo.logError(StringDecryptor.decryptString(new byte[] {}, 11), StringDecryptor.decryptString(new byte[] {}, 2));
                LogUtils.info(TAG, StringDecryptor.decryptString(new byte[] {}, 186));
                removeNativeData(adInfo.getId());
                return false;
            } else {
                final Presentable nativeView5 = nativeView;
                // show runs 200 ms later through TaskScheduler while true is returned at once, so
                // true means the view was scheduled, not that it has appeared.
                TaskScheduler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        	show(adInfo,host, nativeView5);
                    }
                }, 200);
                return true;
            }

        }
    }
    /*事件回调函数，用于统一处理事件类型*/
    public void eventCallBack(int adId, int type,Object object) {
        // Only type 1 is handled: it forwards a click to the view registered for adId. Other types
        // do nothing.
        Presentable view = nativeViewArray.get(adId);
        switch (type) {
            case  1:{
            	view.onClick();
                 break;
            }
        }
    }
    /*根据广告ID获取BaseNativeView*/
    public Presentable getBaseNativeViewById(int adInfoID) {
        // Negative ids are rejected up front, matching putBaseNativeView, which never stores them.
        if (adInfoID < 0) {
            return null;
        }
        return nativeViewArray.get(adInfoID);
    }
    /*根据广告ID获取广告数据类*/
    public Object getNativeDataById(int adInfoID) {
        if (adInfoID < 0) {
            return null;
        }
        return nativeDataArray.get(adInfoID);
    }
    /**
     * Wraps the plugin object in an EmbeddedAdView and shows it through show. It is registered and
     * cleaned up like dispatched views, but without the 200 ms delay. Any Throwable while building
     * or showing is printed and turned into false.
     */
    public boolean openEmbeddedAd(AdConstants ad, final AdViewHost host) {
	    try {
            final AdInfo adInfo = ad.getAdInfo();
            show(adInfo,host,new EmbeddedAdView(SdkManager.instance().getApplication(),(AdBaseView) ad));
            return true;
	   } catch (Throwable e) {
	      e.printStackTrace();
	      return false;
        } 
    }
    /*根据广告ID设置BaseNativeView*/
    public void putBaseNativeView(int adInfoID, Presentable adView) {
        if (adInfoID >= 0) {
            nativeViewArray.put(adInfoID, adView);
        }
    }
    /*根据广告ID设置广告数据类*/
    public void putNativeData(int adInfoID, Object data) {
        // First write wins: a negative id, or an id that already has data, is ignored. An entry
        // must be removed with removeNativeData before it can be replaced. The cast throws
        // ClassCastException for anything that is not an AdConstants.
        if (adInfoID < 0 || nativeDataArray.get(adInfoID) != null) {
            return;
        }
        nativeDataArray.put(adInfoID, (AdConstants) data);
    }
    /*移除BaseNativeView*/
    public void removeBaseNativeView(int adInfoID) {
        if (adInfoID >= 0) {
            nativeViewArray.remove(adInfoID);
        }
    }
    /*根据广告ID移除广告数据类*/
    public void removeNativeData(int id) {
        LogUtils.debug(TAG, StringDecryptor.decryptString(new byte[] {}, 149));
        // Removing an id with no entry only logs it, so repeated removals, such as from a failed
        // dispatch and a later close listener, change nothing.
        AdConstants constants = nativeDataArray.get(id);
        if (constants != null) {
            LogUtils.debug(TAG, StringDecryptor.decryptString(new byte[] {}, 153) + id + StringDecryptor.decryptString(new byte[] {}, 54) + nativeDataArray.size());
            nativeDataArray.remove(id);
            LogUtils.debug(TAG, StringDecryptor.decryptString(new byte[] {}, 149) + nativeDataArray.size());
            return;
        }
        LogUtils.debug(TAG, StringDecryptor.decryptString(new byte[] {}, 47) + id);
    }
    /*展示原生开屏广告，先关闭已有的开屏view*/
	public void showNatSplash(AdConstants documentTranslator) {
		// At most one splash view is kept: the previous one is closed before the field is
		// replaced.
		if (nativeSplashView!=null) {
			nativeSplashView.close();
		}
		 AdInfo adInfo = documentTranslator.getAdInfo();
		 nativeSplashView = new SplashAdView3(SdkManager.instance().getApplication(), (AdBaseView) documentTranslator);
		// Unlike dispatchNativeAd, show is called right away, with the listener from AdManager3 as
		// the host.
		show(adInfo, AdManager3.getSharedInstance().createAdListener(adInfo),nativeSplashView);
	}
}
