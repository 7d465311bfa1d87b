package app.ad.splash;

import app.api.model.AppConfig;

/**
 * The splash-ad state LaunchGate reads: its log tag and the last display config received
 * (null until one arrives: the gate then shows nothing).
 */
public class SplashAdController {
    public static String logTag = "SplashAdController";
    public static AppConfig cachedConfig;
}
