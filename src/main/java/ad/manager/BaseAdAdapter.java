/*
 * Routes ad requests to one of several per-format agents that a subclass supplies: load, open,
 * close and timeout calls each map the ad's type string to an index and then to a method on the
 * matching agent. Each type switch first narrows by the string's hash and then confirms with
 * equals against a decoded constant; unmatched types report an error through the ad's own onError.
 * Loading can be deferred: while the init agent exists and its flag is still false, loadAD polls
 * every 2000 ms, and a nonzero delay setting postpones dispatch. The agent fields are shared
 * state, and a null agent makes the matching call a silent no-op.
 */
package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.core.codec.StringDecryptor;
import app.util.LogUtils;
import app.util.TaskScheduler;
import ad.mediation.agent.EventListener;
import ad.mediation.agent.LifecycleHandler;
import ad.mediation.agent.NodeHandler;
import ad.mediation.agent.Request2;
import ad.mediation.agent.SessionHandler;
import ad.mediation.agent.StateHandler;
import ad.mediation.core.nativead.AdBaseView;

/**
 * Subclasses must implement checkAD and getName, and they fill whichever agent fields their format
 * support needs. All other methods have working defaults.
 */
public abstract class BaseAdAdapter implements app.sdk.ad.adapter.AdConstants {

    /**
     * These agent fields are public and nullable. Every dispatch path checks its field for null
     * before calling it, so a subclass can leave unsupported formats unset.
     */
    public SessionHandler baseBannerAgent;
    public Request2 baseInitAgent;
    public EventListener baseInterstitialAgent;
    public LifecycleHandler baseMsgAgent;
    public StateHandler baseRewardVideoAgent;
    public NodeHandler baseSplashAgent;
    /**
     * This initializer runs during base-class construction, before subclass fields are set. An
     * override of getLogTag must therefore not read subclass state.
     */
    public String TAG = getLogTag();
    /**
     * This value is in seconds: loadAD multiplies it by 1000 for the scheduler. Zero means no
     * added delay once initialization is done.
     */
    private int delayLoadAdTime = 0;

    /**
     * These application and activity lifecycle hooks are empty by default. Subclasses override
     * only the ones their ad library needs.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
    }

    public void applicationOnCreate(Application application) {
    }

    public abstract void checkAD(AdInfo adInfo);

    /**
     * Each type name is mapped to the agent responsible for that format, and that agent's
     * onTimeout is called with the ad's data. Many type names share the message agent. A null
     * adType throws at hashCode, so callers must supply a type.
     */
    public void clearTimeOutAd(AdInfo adInfo) {
        LogUtils.info(this.TAG, StringDecryptor.decryptString(new byte[]{}, 43) + adInfo.getAdType());
        String adType = adInfo.getAdType();
        // 65535 is the "no match" marker. No case of the second switch uses it, so an unrecognised
        // type falls through to the default error branch.
        char typeIndex = 65535;
        // The hash picks a candidate branch and equals confirms it, because two different strings
        // can share a hash. A hash hit with a failed equals leaves the marker unchanged.
        switch (adType.hashCode()) {
            case -2143881299:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 84))) {
                    typeIndex = 0;
                    break;
                }
                break;
            case -1733298371:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 11))) {
                    typeIndex = 1;
                    break;
                }
                break;
            case -1396342996:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 232))) {
                    typeIndex = 2;
                    break;
                }
                break;
            case -985760068:
                if (adType.equals(StringDecryptor.decodeString(new byte[]{}, 34))) {
                    typeIndex = 3;
                    break;
                }
                break;
            case -895866265:
                if (adType.equals(StringDecryptor.decodeString(new byte[]{}, 198))) {
                    typeIndex = 4;
                    break;
                }
                break;
            case 108417:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 211))) {
                    typeIndex = 5;
                    break;
                }
                break;
            case 3091780:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 198))) {
                    typeIndex = 6;
                    break;
                }
                break;
            case 3226745:
                if (adType.equals(StringDecryptor.decodeString(new byte[]{}, 118))) {
                    typeIndex = 7;
                    break;
                }
                break;
            case 112202875:
                if (adType.equals(StringDecryptor.decodeString(new byte[]{}, 78))) {
                    typeIndex = 8;
                    break;
                }
                break;
            case 115328330:
                if (adType.equals(StringDecryptor.decodeString(new byte[]{}, 156))) {
                    typeIndex = '\t';
                    break;
                }
                break;
            case 433879839:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 52))) {
                    typeIndex = '\n';
                    break;
                }
                break;
            case 797318756:
                if (adType.equals(StringDecryptor.decodeString(new byte[]{}, 31))) {
                    typeIndex = 11;
                    break;
                }
                break;
            case 2027751386:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 106))) {
                    typeIndex = '\f';
                    break;
                }
                break;
        }
        switch (typeIndex) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 11:
            case '\f':
                // Seven distinct type names land here and share the message agent's timeout
                // handling.
                if (this.baseMsgAgent != null) {
                    this.baseMsgAgent.onTimeout(adInfo.getAdData());
                }
                return;
            case 2:
                if (this.baseBannerAgent != null) {
                    this.baseBannerAgent.onTimeout(adInfo.getAdData());
                }
                return;
            case 3:
            case '\n':
                if (this.baseInterstitialAgent != null) {
                    this.baseInterstitialAgent.onTimeout(adInfo.getAdData());
                }
                return;
            case 4:
                if (this.baseSplashAgent != null) {
                    this.baseSplashAgent.onTimeout(adInfo.getAdData());
                }
                return;
            case 8:
                if (this.baseRewardVideoAgent != null) {
                    this.baseRewardVideoAgent.onTimeout(adInfo.getAdData());
                }
                return;
            // Index 9 is matched separately in the first switch but ends in the same message-agent
            // call as the group above.
            case '\t':
                if (this.baseMsgAgent != null) {
                    this.baseMsgAgent.onTimeout(adInfo.getAdData());
                }
                return;
            // An unmatched type is not ignored. The ad is told through onError, with an empty
            // first argument and a decoded message.
            default:
                adInfo.onError("", StringDecryptor.decryptString(new byte[]{}, 201));
                return;
        }
    }

    /**
     * Only five type names are closable here. Formats that clearTimeOutAd routes to the message
     * agent have no close branch, so they reach the default and report an error.
     */
    public void closeAD(AdInfo adInfo) {
        LogUtils.info(this.TAG, StringDecryptor.decryptString(new byte[]{}, 233) + adInfo.getAdType());
        String adType = adInfo.getAdType();
        char typeIndex = 65535;
        switch (adType.hashCode()) {
            case -1396342996:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 89))) {
                    typeIndex = 0;
                    break;
                }
                break;
            case -985760068:
                if (adType.equals(StringDecryptor.decodeString(new byte[]{}, 107))) {
                    typeIndex = 1;
                    break;
                }
                break;
            case -895866265:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 163))) {
                    typeIndex = 2;
                    break;
                }
                break;
            case 112202875:
                if (adType.equals(StringDecryptor.decodeString(new byte[]{}, 60))) {
                    typeIndex = 3;
                    break;
                }
                break;
            case 433879839:
                if (adType.equals(StringDecryptor.decodeString(new byte[]{}, 15))) {
                    typeIndex = 4;
                    break;
                }
                break;
        }
        switch (typeIndex) {
            case 0:
                if (this.baseBannerAgent != null) {
                    this.baseBannerAgent.closeAd(adInfo);
                    return;
                }
                return;
            case 1:
                if (this.baseInterstitialAgent != null) {
                    this.baseInterstitialAgent.closeAd(adInfo);
                    return;
                }
                return;
            // Unlike the other agents, the splash agent's closeAd takes no argument. It closes
            // whatever splash it holds, not a specific AdInfo.
            case 2:
                if (this.baseSplashAgent != null) {
                    this.baseSplashAgent.closeAd();
                    return;
                }
                return;
            case 3:
                if (this.baseRewardVideoAgent != null) {
                    this.baseRewardVideoAgent.closeAd(adInfo);
                    return;
                }
                return;
            // This type name shares the interstitial agent but uses its variant close method
            // rather than closeAd.
            case 4:
                if (this.baseInterstitialAgent != null) {
                    this.baseInterstitialAgent.closeVariantAd(adInfo);
                    return;
                }
                return;
            default:
                adInfo.onError("", StringDecryptor.decodeString(new byte[]{}, 39));
                return;
        }
    }

    public int getDelayLoadAdTime() {
        return this.delayLoadAdTime;
    }

    /**
     * This is the default value behind TAG. Because it uses the base class name, subclasses that
     * don't override it all log under the same tag.
     */
    public String getLogTag() {
        return BaseAdAdapter.class.getSimpleName();
    }

    public abstract String getName();

    /**
     * The default returns null, so callers must handle a missing native view unless a subclass
     * overrides this.
     */
    public AdBaseView getNativeAd(AdInfo adInfo) {
        return null;
    }

    /**
     * The default reports success without doing anything. Subclasses that need setup override it.
     */
    public boolean init(Activity activity) {
        return true;
    }

    /**
     * Entry point for loading. It either dispatches at once or schedules itself, or a dispatch,
     * for later, depending on init state and the delay setting.
     */
    public void loadAD(final AdInfo adInfo) {
        LogUtils.info(this.TAG, StringDecryptor.decryptString(new byte[]{}, 75) + adInfo.getAdType());
        final String adType = adInfo.getAdType();
        boolean deferLoad = false;
        // Loading is deferred in two cases: an init agent exists whose flag is still false, or a
        // delay is configured. With no init agent and a delay of 0, the ad dispatches on this
        // call.
        if ((this.baseInitAgent != null && !this.baseInitAgent.flag) || this.delayLoadAdTime != 0) {
            deferLoad = true;
        }
        // The runnable and the wait are chosen together. While init is pending, the retry runnable
        // re-enters loadAD after 2000 ms, so the checks repeat until the flag turns true. After
        // that, dispatchAd runs after delayLoadAdTime * 1000: with a delay of 3, that means 3000
        // ms. A delay of 0 with init pending still takes the 2000 ms retry path.
        if (deferLoad) {
            LogUtils.info(this.TAG, adInfo.describe() + StringDecryptor.decryptString(new byte[]{}, 68) + adInfo.getAdType());
            // Retry after 2 s while initialisation is pending, otherwise dispatch after the configured delay
            TaskScheduler.schedule((this.baseInitAgent == null || this.baseInitAgent.flag) ? new Runnable() {
                @Override
                public void run() {
                    BaseAdAdapter.this.dispatchAd(adType, adInfo);
                }
            } : new Runnable() {
                @Override
                public void run() {
                    BaseAdAdapter.this.loadAD(adInfo);
                }
            }, (this.baseInitAgent == null || this.baseInitAgent.flag) ? this.delayLoadAdTime * 1000 : 2000);
            return;
        }
        dispatchAd(adType, adInfo);
    }

    /**
     * Hands the source to the init agent only while its flag is false. Once it is set, repeated
     * calls do nothing. The Token passed is an empty anonymous subclass.
     */
    public void loadAdSource(ConfigStore adSource) {
        if (this.baseInitAgent != null && !this.baseInitAgent.flag) {
            this.baseInitAgent.handle(adSource, new Request2.Token() {
            });
        }
    }

    public void loadAndShowAD(AdInfo adInfo) {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Banner and splash agents receive showParams, while interstitial and reward-video agents get
     * only the AdInfo. One type name uses the interstitial agent's variant open method.
     */
    public void openAD(AdInfo adInfo, AdCallback showParams) {
        LogUtils.info(this.TAG, StringDecryptor.decryptString(new byte[]{}, 51) + adInfo.getAdType());
        String adType = adInfo.getAdType();
        char typeIndex = 65535;
        switch (adType.hashCode()) {
            case -1643404568:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 89))) {
                    typeIndex = 0;
                    break;
                }
                break;
            case -1396342996:
                if (adType.equals(StringDecryptor.decodeString(new byte[]{}, 9))) {
                    typeIndex = 1;
                    break;
                }
                break;
            case -985760068:
                if (adType.equals(StringDecryptor.decodeString(new byte[]{}, 225))) {
                    typeIndex = 2;
                    break;
                }
                break;
            case -895866265:
                if (adType.equals(StringDecryptor.decodeString(new byte[]{}, 241))) {
                    typeIndex = 3;
                    break;
                }
                break;
            case 112202875:
                if (adType.equals(StringDecryptor.decodeString(new byte[]{}, 197))) {
                    typeIndex = 4;
                    break;
                }
                break;
            case 433879839:
                if (adType.equals(StringDecryptor.decodeString(new byte[]{}, 52))) {
                    typeIndex = 5;
                    break;
                }
                break;
        }
        switch (typeIndex) {
            // This type name is recognised, but opening it calls no agent. It returns without
            // reporting an error, unlike the default branch.
            case 0:
                return;
            case 1:
                if (this.baseBannerAgent != null) {
                    this.baseBannerAgent.openAd(adInfo, showParams);
                    return;
                }
                return;
            case 2:
                if (this.baseInterstitialAgent != null) {
                    this.baseInterstitialAgent.openAd(adInfo);
                    return;
                }
                return;
            case 3:
                if (this.baseSplashAgent != null) {
                    this.baseSplashAgent.openAd(adInfo, showParams);
                    return;
                }
                return;
            case 4:
                if (this.baseRewardVideoAgent != null) {
                    this.baseRewardVideoAgent.openAd(adInfo);
                    return;
                }
                return;
            case 5:
                if (this.baseInterstitialAgent != null) {
                    this.baseInterstitialAgent.openVariantAd(adInfo);
                    return;
                }
                return;
            default:
                adInfo.onError("", StringDecryptor.decodeString(new byte[]{}, 190));
                return;
        }
    }

    /**
     * The four strings are passed straight to the splash agent unchanged. Without a splash agent,
     * only a debug line is logged and nothing is shown.
     */
    public void openSplash(String first, String second, String third, String fourth) {
        if (this.baseSplashAgent != null) {
            // The splash agent is given the current init agent just before showing, so it sees
            // whatever baseInitAgent holds at call time.
            this.baseSplashAgent.initAgent = this.baseInitAgent;
            this.baseSplashAgent.showSplash(first, second, third, fourth);
            return;
        }
        LogUtils.debug(this.TAG, StringDecryptor.decodeString(new byte[]{}, 184));
    }

    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    /**
     * Performs the actual load for loadAD, either directly or from the scheduled runnable. It
     * covers eleven type names, more than openAD or closeAD handle.
     */
    private void dispatchAd(String adType, AdInfo adInfo) {
        // Every path below assigns typeIndex, including each failed equals and the default case.
        // That is why it needs no initial value here, unlike the other methods.
        char typeIndex;
        switch (adType.hashCode()) {
            case -1643404568:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 113))) {
                    typeIndex = 0;
                    break;
                }
                typeIndex = 65535;
                break;
            case -1396342996:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 85))) {
                    typeIndex = 1;
                    break;
                }
                typeIndex = 65535;
                break;
            case -985760068:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 155))) {
                    typeIndex = 2;
                    break;
                }
                typeIndex = 65535;
                break;
            case -895866265:
                if (adType.equals(StringDecryptor.decodeString(new byte[]{}, 242))) {
                    typeIndex = 3;
                    break;
                }
                typeIndex = 65535;
                break;
            case 108417:
                if (adType.equals(StringDecryptor.decodeString(new byte[]{}, 83))) {
                    typeIndex = 4;
                    break;
                }
                typeIndex = 65535;
                break;
            case 3091780:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 80))) {
                    typeIndex = 5;
                    break;
                }
                typeIndex = 65535;
                break;
            case 3226745:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 132))) {
                    typeIndex = 6;
                    break;
                }
                typeIndex = 65535;
                break;
            case 112202875:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 151))) {
                    typeIndex = 7;
                    break;
                }
                typeIndex = 65535;
                break;
            case 115328330:
                if (adType.equals(StringDecryptor.decodeString(new byte[]{}, 227))) {
                    typeIndex = '\b';
                    break;
                }
                typeIndex = 65535;
                break;
            case 433879839:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 75))) {
                    typeIndex = '\t';
                    break;
                }
                typeIndex = 65535;
                break;
            case 797318756:
                if (adType.equals(StringDecryptor.decodeString(new byte[]{}, 36))) {
                    typeIndex = '\n';
                    break;
                }
                typeIndex = 65535;
                break;
            default:
                typeIndex = 65535;
                break;
        }
        // Six type names go to the message agent, each through a different load method. The other
        // types go to the banner, interstitial, splash and reward-video agents.
        switch (typeIndex) {
            case 0:
                if (this.baseMsgAgent != null) {
                    this.baseMsgAgent.loadMessageAd(adInfo);
                    return;
                }
                return;
            case 1:
                if (this.baseBannerAgent != null) {
                    this.baseBannerAgent.loadAd(adInfo);
                    return;
                }
                return;
            case 2:
                if (this.baseInterstitialAgent != null) {
                    this.baseInterstitialAgent.loadAd(adInfo);
                    return;
                }
                return;
            case 3:
                if (this.baseSplashAgent != null) {
                    this.baseSplashAgent.loadAd(adInfo);
                    return;
                }
                return;
            case 4:
                if (this.baseMsgAgent != null) {
                    this.baseMsgAgent.loadInlineAd(adInfo);
                    return;
                }
                return;
            case 5:
                if (this.baseMsgAgent != null) {
                    this.baseMsgAgent.loadCardAd(adInfo);
                    return;
                }
                return;
            // These two type names share the feed-load method on the message agent.
            case 6:
            case '\n':
                if (this.baseMsgAgent != null) {
                    this.baseMsgAgent.loadFeedAd(adInfo);
                    return;
                }
                return;
            case 7:
                if (this.baseRewardVideoAgent != null) {
                    this.baseRewardVideoAgent.loadAd(adInfo);
                    return;
                }
                return;
            case '\b':
                if (this.baseMsgAgent != null) {
                    this.baseMsgAgent.loadStreamAd(adInfo);
                    return;
                }
                return;
            case '\t':
                if (this.baseInterstitialAgent != null) {
                    this.baseInterstitialAgent.loadVariantAd(adInfo);
                    return;
                }
                return;
            // Unknown types report through onError here, just as in the other dispatch methods. A
            // known type whose agent is null returns silently instead.
            default:
                adInfo.onError("", StringDecryptor.decodeString(new byte[]{}, 60));
                return;
        }
    }
}
