package ad.floaticon;

/** The float-icon ad manager, as the ad manager names it. */
public class FloatIconAdController extends FloatIconAdManager {
}
