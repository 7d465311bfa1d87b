package ad.floaticon;

/** The native ad manager, as the ad manager names it. */
public class NativeAdController extends NativeAdManager {
}
