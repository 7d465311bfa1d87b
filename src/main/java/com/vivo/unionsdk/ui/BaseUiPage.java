package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.Map;

/** A page of the SDK, hosted by an Activity that hands it its lifecycle ({@link UiPageActivity}). */
public class BaseUiPage {
    protected Activity activity;
    protected Map<String, String> params;
    protected String gamePackage;

    public BaseUiPage(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
        this.gamePackage = activity.getPackageName();
    }

    public void onInit() {
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /** True when the page handled Back itself. */
    public boolean onBackPressed() {
        return false;
    }

    public int getPageType() {
        return 0;
    }

    public void forcePortrait() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void closePage() {
        activity.finish();
    }
}
