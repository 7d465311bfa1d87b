package com.vivo.mobilead.util.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.vivo.mobilead.manager.AdManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-event fan-out of the started ad SDK: an event broadcast reaches the listeners of its key.
 * The action and both extra names are hidden strings (""), so the event's key and type share one
 * extra: the key comes through, the type reads 0.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastManagerTest {

    @Test
    public void eventReachesListenersOfItsKey() {
        final List<String> heard = new ArrayList<>();
        BroadcastListener listener = event -> heard.add(event.getKey() + "/" + event.getType());
        BroadcastManager.getInstance().addListener("com.example.game", listener);
        BroadcastManager.getInstance().addListener("com.example.other", event -> heard.add("other"));
        BroadcastManager.getInstance().startListening("com.example.game");

        AdManager2.getInstance().getContext().sendBroadcast(new Intent("").putExtra("", "com.example.game"));
        shadowOf(Looper.getMainLooper()).idle();
        BroadcastManager.getInstance().removeListener(listener);
        BroadcastManager.getInstance().removeListeners("com.example.other");

        assertEquals("[com.example.game/0]", heard.toString());
    }
}
