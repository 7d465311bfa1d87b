package app.sdk.ad.manager;

import ad.manager.AdManager4;

/** The ad strategy controller as the game's bridge (com.sdk.SdkBridge) names it: AdManager4. */
public class AdDispatcher extends AdManager4 {
}
