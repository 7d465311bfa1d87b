package app.ads.core.request;

import ad.manager.AdManager3;

/** The ad manager's hold on the application and the activity in front, as the native-ad code names it. */
public class ActivityHolder extends AdManager3 {
}
