package app.ads.common.context.app;

import app.core.SdkManager;

/** The SDK's hold on the application and the top activity, as the native-ad code names it. */
public class AppHolder extends SdkManager {
}
