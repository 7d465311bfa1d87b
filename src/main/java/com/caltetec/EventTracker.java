/*
 * Adapts the tracking bridge so that every string-based event call ends up as a tag plus a string
 * map saved through the shared SessionTracker. Lifecycle and payment callbacks are accepted but do
 * nothing, and init reports success without any setup. The one-argument event form passes an empty
 * label, which becomes an empty map before it is saved.
 */
package com.caltetec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import app.device.timer.SessionTracker;
import app.tracking.PlatformBridge;

public class EventTracker extends PlatformBridge {
    @Override
    public boolean init(Context context) {
        return true;
    }

    @Override
    public void onResume(Activity yy) {

    }

    @Override
    public void onPause(Activity yy) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Only a non-empty label is stored, keyed by the tag itself, so "level" with "3" saves
     * {level=3} and a null or empty label saves an empty map; any Throwable from building or
     * saving the map is printed and swallowed.
     */
    @Override
    public void event(Context context, String tag, String label) {
        try {
            HashMap<String, String> csEvent = new HashMap<String, String>();
            if(!TextUtils.isEmpty(label)){
                csEvent.put(tag, label);
            }
            this.event(context,tag,csEvent);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void event(Context context, String tag) {
        // The empty label makes the label overload skip the map entry, so the tag is saved with an
        // empty map.
        this.event(context,tag,"");
    }

    @Override
    public void event(Context context, String tag, HashMap<String, String> map) {
        // Unlike the label overload, this path has no try/catch, so failures from saveEventMap
        // reach the caller.
        SessionTracker.getInstance().saveEventMap(tag, map);
    }

    @Override
    public void onActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent date) {
    }

    @Override
    public void pay(double mob, double price, int num) {

    }

    @Override
    public void pay(double spend, String product, int gead, double item, int num) {

    }
}
