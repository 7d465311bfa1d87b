package app.ads.channel.init;

import ad.vivo.init.VivoAdInitManager;

/** The vendor ad SDK's start, as the native-ad code names it. */
public class SdkInitManager extends VivoAdInitManager {
}
