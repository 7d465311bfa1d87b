/*
 * Activity that owns one BaseUiPage and passes its lifecycle to it. onCreate turns every intent
 * extra into a map of strings. It then builds either the page class named by EXTRA_PAGE, through
 * its (Activity, Map) constructor, or a WebViewPage when that extra is absent. Resume, Back,
 * destroy and permission results are then passed to that single page.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.unionsdk.cookie.WebViewPage;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the SDK's pages in the game's own package: the page whose class the jump names ({@link #EXTRA_PAGE}), else
 * the web page (login, pay); the extras of the jump are its params.
 */
public class UiPageActivity extends Activity {
    public static final String EXTRA_URL = "com.vivo.unionsdk.ui.URL";
    public static final String EXTRA_PAGE = "com.vivo.unionsdk.ui.PAGE";
    private BaseUiPage page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<String, String> params = new HashMap<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Each extra is stored as its String.valueOf text, so numbers and booleans arrive
                // as strings; null values stay null.
                params.put(key, value == null ? null : String.valueOf(value));
            }
        }
        // EXTRA_PAGE, like EXTRA_URL, is also copied into params, because every extra is.
        String pageClass = getIntent().getStringExtra(EXTRA_PAGE);
        try {
            page = pageClass == null ? new WebViewPage(this, params) : (BaseUiPage) Class.forName(pageClass)
                    .getConstructor(Activity.class, Map.class).newInstance(this, params);
        } catch (ReflectiveOperationException e) {
            // A missing class, a missing (Activity, Map) constructor or a constructor that throws
            // ends onCreate with IllegalArgumentException, whose message is the class name.
            throw new IllegalArgumentException(pageClass, e);
        }
        // onInit runs before onCreate, and both run after super.onCreate.
        page.onInit();
        page.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        page.onResume();
    }

    @Override
    public void onBackPressed() {
        // The page gets Back first; the activity's default handling, which finishes it, runs only
        // when the page returns false.
        if (!page.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The page is torn down before super.onDestroy runs.
        page.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        page.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
