package app.sdk.ad.manager;

import ad.manager.AdManager3;

/** The core ad manager as the game's bridge (com.sdk.SdkBridge) names it: AdManager3. */
public class AdController extends AdManager3 {
}
