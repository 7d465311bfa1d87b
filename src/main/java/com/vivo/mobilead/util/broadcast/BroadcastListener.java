package com.vivo.mobilead.util.broadcast;

/** Hears the app events BroadcastManager fans out (an event of the ad's key). */
public interface BroadcastListener {

    void onEvent(BroadcastEvent event);
}
